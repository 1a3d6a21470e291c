/*
 * Runs the app's start screen. On each start it asks for data-use consent until the user accepts.
 * It schedules a one-time rate reminder, preloads interstitial ads when online, and shows an
 * animated logo over a scrolling background. Three buttons fade in once the logo starts filling.
 * When online, each button queues its own interstitial, which shows only if loaded, and then opens
 * a store page, or for applying the theme, either the launcher's theming activity or the Install
 * screen. Two preference files hold the consent flag and the reminder flag.
 */
package com.alledor.lunathemes.owl;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alledor.lunathemes.owl.rate.RateNotificationReceiver;
import com.alledor.lunathemes.owl.util.AnimatedLogoFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends FragmentActivity {

	/**
	 * Delay in milliseconds before the rate reminder alarm fires: 30000 ms is 30 seconds after
	 * startNotifyService runs.
	 */
	private static final int NOTE_RATE = 30000;
	/**
	 * Preferences file "Template", read in onCreate and written by startNotifyService to record
	 * that the reminder was scheduled.
	 */
	private SharedPreferences mPref;

	String[] images = { "background_ins.jpg" };
	/**
	 * Package name used to build the store URLs for the rate button.
	 */
	public static final String APP_NAME = "com.alledor.lunathemes.owl";

	/**
	 * Interstitials created by loadads. The more apps, apply theme and rate buttons use the first,
	 * second and third, each behind a null and isLoaded check.
	 */
	private InterstitialAd interstitial1;
	private InterstitialAd interstitial2;
	private InterstitialAd interstitial3;
	private InterstitialAd interstitial4;
	@Override
	public void onStart() {
		super.onStart();
		final SharedPreferences settings = getSharedPreferences(
				"localPreferences", Context.MODE_PRIVATE);

		// isFirstRun stays true until OK is pressed, so the consent dialog comes back on every
		// start after Learn More or any other way of closing it.
		if (settings.getBoolean("isFirstRun", true)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.stat_notify_error)
					.setTitle("Cookies Consent")
					.setMessage(
							"    We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. \n \n    We also share such identifiers and other information from your device with our social media, advertising and analytics partners. \n    In order to use this App your consent is required.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// commit writes synchronously, and only this button clears the flag.
							settings.edit().putBoolean("isFirstRun", false).commit();
						}
					})

					.setNeutralButton("Learn More", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Learn More opens the policy page in a browser without saving
							// consent.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://www.themesite.example/#!privacypolicy/c1t44")));

						}
					});
			
			final AlertDialog dialog = builder.create();
			// The icon is set once the dialog is shown, because AlertDialog creates its buttons
			// only then. BUTTON1 is the positive OK button.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			    @Override
			    public void onShow(DialogInterface shownDialog) {
			        dialog.getButton(AlertDialog.BUTTON1).
			        setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_yes, 0,0, 0);
			    };
			});
			dialog.show();
		}
	}

	/**
	 * Creates four interstitials with the same ad unit id and starts loading each with its own
	 * request. The listeners are empty, so readiness is checked later only through isLoaded.
	 */
	public void loadads() {
		// Create the interstitial.
				interstitial1 = new InterstitialAd(this);
				interstitial1.setAdUnitId(getString(R.string.adsint));
				AdRequest adRequest01 = new AdRequest.Builder().build();

				interstitial1.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					public void onAdFailedToLoad(int errorcode) {

					}
				});
				interstitial1.loadAd(adRequest01);

				interstitial2 = new InterstitialAd(this);
				interstitial2.setAdUnitId(getString(R.string.adsint));
				AdRequest adRequest02 = new AdRequest.Builder().build();

				interstitial2.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					public void onAdFailedToLoad(int errorcode) {

					}
				});
				interstitial2.loadAd(adRequest02);
				
				interstitial3 = new InterstitialAd(this);
				interstitial3.setAdUnitId(getString(R.string.adsint));
				AdRequest adRequest03 = new AdRequest.Builder().build();

				interstitial3.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					public void onAdFailedToLoad(int errorcode) {
					}
				});
				interstitial3.loadAd(adRequest03);
				
				interstitial4 = new InterstitialAd(this);
				interstitial4.setAdUnitId(getString(R.string.adsint));
				AdRequest adRequest04 = new AdRequest.Builder().build();

				interstitial4.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					public void onAdFailedToLoad(int errorcode) {
					}
				});
				interstitial4.loadAd(adRequest04);

	}

	/**
	 * Returns false when there is no active network; otherwise the network must be both available
	 * and connected. Each check calls getActiveNetworkInfo again.
	 */
	public boolean checkForInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable() && conMgr
				.getActiveNetworkInfo().isConnected());
	}

	/**
	 * Sets the reminder flag before scheduling, so later onCreate calls skip scheduling even if
	 * the alarm never fires. It then sets one RTC_WAKEUP alarm, NOTE_RATE ms from now, that
	 * broadcasts to RateNotificationReceiver and wakes the device if it is asleep.
	 */
	private void startNotifyService() {
		SharedPreferences.Editor e = mPref.edit();
		e.putBoolean("reminder", true);
		e.commit();

		Intent intent = new Intent(MainActivity.this,
				RateNotificationReceiver.class);
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so scheduling
		// again replaces the earlier alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 192837, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NOTE_RATE,
				sender);

	}

	/**
	 * createPackageContext throws NameNotFoundException for a package that is not on the device,
	 * which maps to false. The created context is discarded.
	 */
	public boolean isPackageInstalled(String packagename) {
		try {
			createPackageContext(packagename, Context.CONTEXT_IGNORE_SECURITY);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPref = getSharedPreferences("Template", Context.MODE_PRIVATE);
		// Schedules the reminder only while the flag is missing or false. Because
		// startNotifyService sets it, this runs once unless the preferences are cleared.
		if (!mPref.getBoolean("reminder", false)) {
			// set the app reminder
			Log.d("reminder", String.valueOf(mPref.getBoolean("reminder", false)));
			startNotifyService();
		}
		// Ads load only when online. When offline the interstitial fields stay null, and the click
		// handlers skip a null one, even when the device has come online since.
		if (checkForInternetConnection()) {
			loadads();
		}

		setContentView(R.layout.loading_layout);

		Animation animationFadeIn = AnimationUtils.loadAnimation(this,
				R.animator.fade_in);
		// Scales the background to screen height: factor is the screen height over the bitmap
		// height, and width is the bitmap width at that scale.
		Bitmap bMap = BitmapFactory.decodeResource(getResources(),
				R.drawable.background_ins);
		int h = bMap.getHeight();
		int w = bMap.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		float factor = (float) height / (float) h;
		final float width = (float) w * factor;
		final WebView myWebView = (WebView) findViewById(R.id.background);
		myWebView.setFocusable(false);
		myWebView.setFocusableInTouchMode(false);
		String imgData = "<html> <head> <style type=\"text/css\">"
				+ "body { margin:0; position: absolute;}" + "  </style>  </head> "
				+ "<body>" + "<div >" + "<img " + "style=\"position : relative; "
				+ "display: inline-block; " + "right: auto; " + "left: auto; "
				+ "\""
				+ " src="
				+ images[0]
				+ " align=\"middle\" height=\"100%\"></div>"
				+ "</body></html>";
		// The base URL lets the bare src name in the HTML resolve to a drawable resource.
		myWebView.loadDataWithBaseURL("file:///android_res/drawable/", imgData,
				"text/html", "utf-8", null);
		myWebView.setHorizontalScrollBarEnabled(true);
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		myWebView.requestFocusFromTouch();
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Handler lHandler = new Handler();
				lHandler.postDelayed(new Runnable() {
					public void run() {
						// Scrolls right by 30% of the scaled width, 500 ms after the page
						// finishes. The int cast comes before the division, so 1234.5 becomes 1234
						// / 100 * 30 = 360.
						myWebView.scrollBy((int) width / 100 * 30, 0);
					}
				}, 500);
			}
		});
		myWebView.startAnimation(animationFadeIn);

		final View more_apps = findViewById(R.id.more_apps);
		// The three buttons start invisible and are faded in by the logo fragment's fill callback.
		more_apps.setAlpha(0.0f);
		final View rate = findViewById(R.id.rate);
		rate.setAlpha(0.0f);
		final View apply_theme = findViewById(R.id.apply_theme);
		apply_theme.setAlpha(0.0f);

		Typeface type = Typeface.createFromAsset(getAssets(),
				"NanumBrushScript-Regular.ttf");
		((TextView) apply_theme).setTypeface(type);
		((TextView) rate).setTypeface(type);
		((TextView) more_apps).setTypeface(type);

		final AnimatedLogoFragment logoFragment = (AnimatedLogoFragment) getFragmentManager()
				.findFragmentById(R.id.animated_logo_fragment);
		logoFragment.reset();
		// When the logo begins filling, all three buttons fade to full opacity over 2000 ms each,
		// at the same time.
		logoFragment.setOnFillStartedCallback(new Runnable() {
			@Override
			public void run() {
				apply_theme.animate().alpha(1.0f).setDuration(2000);

				more_apps.animate().alpha(1.0f).setDuration(2000);
				rate.animate().alpha(1.0f).setDuration(2000);
			}
		});

		// The logo animation starts 500 ms after onCreate queues it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				logoFragment.start();
			}
		}, 500);

		findViewById(R.id.more_apps).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// The ad is queued 10 ms ahead and shown only if it has finished
							// loading. startActivity below runs without waiting for it.
							if (checkForInternetConnection()) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										if (interstitial1 != null && interstitial1.isLoaded()) {
											interstitial1.show();
										}
									}
								}, 10);
							}
							// The market scheme needs a store app. If none handles it, the catch
							// tries the web store search URL, which a browser can open, and
							// ignores a second failure.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://search?q=pub:" +
											"Example Studio")));
						} catch (android.content.ActivityNotFoundException anfe) {
							try {
								if (checkForInternetConnection()) {
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										public void run() {
											if (interstitial1 != null && interstitial1.isLoaded()) {
												interstitial1.show();
											}
										}
									}, 10);
								}
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("https://play.google.com/store/search?q=pub:" +
												"Example Studio")));
							} catch (android.content.ActivityNotFoundException ex) {
							}
						}
					}

				});

		findViewById(R.id.apply_theme).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							try {
								if (checkForInternetConnection()) {
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										public void run() {
											if (interstitial2 != null && interstitial2.isLoaded()) {
												interstitial2.show();
											}
										}
									}, 10);
								}

								// Opens the launcher's theming activity by explicit component when
								// that package exists; otherwise the Install screen asks the user
								// to get it.
								if (isPackageInstalled("org.adw.launcher.one")) {
									Intent startApplication = new Intent(
											Intent.ACTION_MAIN);
									startApplication.setComponent(ComponentName
											.unflattenFromString("org.adw.launcher.one"
													+ "/org.adw.theming.ThemingActivity"));
									startApplication
											.addCategory(Intent.CATEGORY_LAUNCHER);
									startActivity(startApplication);

								} else {
									startActivity(new Intent(MainActivity.this,
											Install.class));
								}
							} catch (ActivityNotFoundException ae) {
								// If starting the activity fails, the same choice is tried once
								// more. A failure here reaches the outer catch, which ignores it.
								if (isPackageInstalled("org.adw.launcher.one")) {
									Intent startApplication = new Intent(
											Intent.ACTION_MAIN);
									startApplication.setComponent(ComponentName
											.unflattenFromString("org.adw.launcher.one"
													+ "/org.adw.theming.ThemingActivity"));
									startApplication
											.addCategory(Intent.CATEGORY_LAUNCHER);
									startActivity(startApplication);

								} else {
									startActivity(new Intent(MainActivity.this,
											Install.class));
								}
							}
						} catch (android.content.ActivityNotFoundException anfe) {
						}
					}
				});

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (checkForInternetConnection()) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								// Uses the third interstitial, with the same null and isLoaded
								// guard as the other buttons.
								if (interstitial3 != null && interstitial3.isLoaded()) {
									interstitial3.show();
								}
							}
						}, 10);
					}
					// Opens this app's own store listing for rating. It falls back to the web
					// listing when no app handles the market scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + MainActivity.APP_NAME)));
				} catch (android.content.ActivityNotFoundException anfe) {
					try {
						if (checkForInternetConnection()) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									if (interstitial3 != null && interstitial3.isLoaded()) {
										interstitial3.show();
									}
								}
							}, 10);
						}
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ MainActivity.APP_NAME)));
					} catch (android.content.ActivityNotFoundException ex) {
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	/**
	 * Dialog subclass that only forwards onKeyDown to AlertDialog, so it acts like a plain
	 * AlertDialog.
	 */
	class CustomAlertDialog extends AlertDialog {

		public CustomAlertDialog(Context context) {
			super(context);
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
	}
}
