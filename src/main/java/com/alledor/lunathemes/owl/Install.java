/*
 * Shows a screen that asks the user to get a required launcher app. The main screen opens it when
 * that launcher is not installed. onCreate draws a fading background image, scaled to the screen,
 * in a WebView and styles the three text views with a bundled font. It also wires two buttons: one
 * opens a confirm dialog whose OK button sends the user to the store listing, and the other closes
 * the screen.
 */
package com.alledor.lunathemes.owl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class Install extends FragmentActivity {
	private CustomAlertDialog mDialog;
	/**
	 * Image names inserted into the generated HTML. Each name is resolved against the drawable
	 * resource base URL given to loadDataWithBaseURL.
	 */
	String[] images = { "background_ins.jpg" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_layout);

		Typeface type = Typeface.createFromAsset(getAssets(),
				"NanumBrushScript-Regular.ttf");

		final View download = findViewById(R.id.download);
		final View x = findViewById(R.id.x);
		final View txt = findViewById(R.id.txt);

		((TextView) download).setTypeface(type);
		((TextView) x).setTypeface(type);
		((TextView) txt).setTypeface(type);

		((TextView) txt).setTextSize(22);

		final WebView myWebView = (WebView) findViewById(R.id.background1);
		Animation animationFadeIn = AnimationUtils.loadAnimation(this,
				R.animator.fade_in);
		// The bitmap is decoded only to read its size, which sets the scale to the screen height.
		// For example, a 1000 px wide, 800 px tall image on a 1600 px tall screen gives factor 2.0
		// and width 2000.0.
		Bitmap bMap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_ins);
		int h = bMap.getHeight();
		int w = bMap.getWidth();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		float factor = (float) height / (float) h;
		final float width = (float) w * factor;
		myWebView.setFocusable(false);
		myWebView.setFocusableInTouchMode(false);
		// The img tag uses height 100%, so the page draws the image at screen height, which
		// matches the scaled width computed above.
		String imgData = "<html> <head> <style type=\"text/css\">"
				+ "body { margin:0; position: absolute;}" + "  </style>  </head> "
				+ "<body>" + "<div >" + "<img " + "style=\"position : relative; "
				+ "display: inline-block; " + "right: auto; " + "left: auto; "
				+ "\""
				+ " src="
				+ images[0]
				+ " align=\"middle\" height=\"100%\"></div>"
				+ "</body></html>";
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
						// Half a second after the page loads, the view scrolls right by 30% of the
						// scaled width. The cast applies to width before the division, so 2000.0
						// gives 2000 / 100 * 30 = 600 pixels.
						myWebView.scrollBy((int) width / 100 * 30, 0);
					}
				}, 500);
			}
		});
		myWebView.startAnimation(animationFadeIn);

		findViewById(R.id.download).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							mDialog = new CustomAlertDialog(Install.this);
							mDialog.setTitle(R.string.popuptitle);
							mDialog.setMessage(getResources().getString(
									R.string.popupcontent));

							mDialog.setButton(DialogInterface.BUTTON_POSITIVE,
									getResources().getString(R.string.popupok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The OK button opens the store details page for the
											// launcher package. setPackage limits the intent to
											// the store app, and a failed start is only logged.
											Intent marketIntent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("market://details?id=" +
															"org.adw.launcher"));
											marketIntent
													.setPackage("com.android.vending");
											marketIntent
													.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											try {
												startActivity(marketIntent);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							mDialog.show();
						} catch (android.content.ActivityNotFoundException ex) {
						}

					}
				});

		// The x view only finishes this activity, which returns to the screen that started it.
		findViewById(R.id.x).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Install.this.finish();

			}
		});
	}

	/**
	 * Dialog subclass whose key handling just forwards to AlertDialog, so it acts like a plain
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
