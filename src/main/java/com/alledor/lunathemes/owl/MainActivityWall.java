/*
 * Shows the landing screen: a wallpaper in a WebView, scaled to the screen height and shifted
 * sideways, an animated logo fragment, and three buttons that fade in when the logo begins its
 * fill. On a launch where the "reminder" preference is still false, it sets that flag and
 * schedules a one-shot alarm that broadcasts to RateNotificationReceiver 30 seconds later.
 * Interstitial ads are requested only if a network is connected during onCreate. Each button posts
 * its own interstitial 10 ms after the click and at once opens a store search, the SetWallpaper
 * screen or this app's store page.
 */
package com.alledor.lunathemes.owl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class MainActivityWall extends FragmentActivity {
	
	
   /**
    * Package name appended to the store detail URLs that the rate button opens.
    */
   public  static final String APP_NAME= "com.alledor.lunathemes.owl";
   		/**
   		 * Milliseconds added to the current time when the rate alarm is set, so 30000 puts the
   		 * broadcast 30 seconds after startNotifyService runs.
   		 */
   		private static final int NOTE_RATE = 30000;
	    /**
	     * Assigned at the top of onCreate, before startNotifyService reads it, so that order must
	     * stay.
	     */
	    private SharedPreferences mPref;
      /**
       * One interstitial per button: 1 for more apps, 2 for set wallpaper, 3 for rate. All three
       * stay null when loadads was not called in onCreate.
       */
      private InterstitialAd interstitial1,interstitial2, interstitial3;
	   
	    /**
	     * File names resolved against the drawable base URL given to the WebView; only index 0 is
	     * used here.
	     */
	    String[]images = new String[] {"wallpaper1.jpg"};
	   
	      /**
	       * Creates and requests three interstitials that share one ad unit id from resources.
	       * Loading is asynchronous and the listeners are empty, so every caller checks isLoaded
	       * before show.
	       */
	      public void loadads(){
	    	   interstitial1 = new InterstitialAd(this);
	    	    interstitial1.setAdUnitId(getString(R.string.adsint));
	    	    AdRequest adRequest01 = new AdRequest.Builder().build();
	    	    interstitial1.setAdListener(new AdListener() {
	    	        @Override
	    	        public void onAdLoaded() {
	    	        	
	    	        }
	    
	    	        @Override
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
	    
	    	        @Override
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
	    
	    	        @Override
	    	        public void onAdFailedToLoad(int errorcode) {
	    	         
	    	        }
	    	    });       
	    	    interstitial3.loadAd(adRequest03);
		    
	       }
	
		 
		   
	  	   /**
	  	    * Returns true only when an active network exists and reports both available and
	  	    * connected; a null active network gives false.
	  	    */
	  	   public boolean checkForInternetConnection(){
	  	    	
	  	        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	  	        if (conMgr.getActiveNetworkInfo() != null&&conMgr.getActiveNetworkInfo().isAvailable()&&conMgr.getActiveNetworkInfo().isConnected()) {  
	  	        	  return true;
	  	        } else {
	  	        	return false;
	  	            
	  	        }  
	  	    }
	  //notification
	  	   
	  	 private void startNotifyService(){
			// Sets the flag before scheduling, so later launches see true in onCreate and schedule
			// no second alarm.
			SharedPreferences.Editor editor = mPref.edit();
			editor.putBoolean("reminder", true);
			editor.commit();
	    	
			Intent intent = new Intent(this, RateNotificationReceiver.class);    
			// A fixed request code with FLAG_UPDATE_CURRENT makes repeated calls match the same
			// PendingIntent, so a new alarm replaces the pending one instead of adding another.
			PendingIntent sender = PendingIntent.getBroadcast(this, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);    
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);    
			// RTC_WAKEUP uses wall-clock time and wakes the device. The platform may deliver a set
			// alarm somewhat later than requested.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NOTE_RATE, sender); 		
		}
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Private preferences file "Template". Because "reminder" defaults to false, the alarm
	        // is scheduled on the first launch and again only if this data is cleared.
	        mPref = getSharedPreferences("Template", Context.MODE_PRIVATE); 
	        if (mPref.getBoolean("reminder", false) == false) {
	        	Log.d("reminder", String.valueOf(mPref.getBoolean("reminder", false)));
	        	startNotifyService();
	        }
	      //Check for internet connection

			if (checkForInternetConnection()) 
			{
			// Ads load only if the device is online here. If the connection comes up later, the
			// interstitials stay null and the click handlers skip them.
			loadads(); //Call ads method.		
			}
	        
	        
	        
	        // The layout must be set before any findViewById call below.
	        setContentView(R.layout.loading_layout_wall);
	        
	        Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.animator.fade_in);
	        
	 		//fix wallpaper size
		    Bitmap bMap = BitmapFactory.decodeResource( getResources(), R.drawable.wallpaper1);
		    // The scaled width comes from the first wallpaper. Example: a 1080x1920 bitmap on a
		    // screen 1280 px tall gives factor 0.6667 and width 720.
		    int h = bMap.getHeight(); 
		    int w = bMap.getWidth();
		    
		    DisplayMetrics dm = getResources().getDisplayMetrics();
		    int height = dm.heightPixels;
		    
		    // Float casts keep the ratio from truncating to 0 or 1 in integer division.
		    float factor = (float)height/(float)h;
		    final float width = (float)w*factor;
		 //fix wallpaper size ends
		    
		    final WebView myWebView = (WebView) findViewById(R.id.background);
			// Keeps the background WebView from taking focus.
			myWebView.setFocusable(false);
			myWebView.setFocusableInTouchMode(false);
			
	        // The img has height 100%, so it fills the page height and its width follows the
	        // aspect ratio, which leaves room to scroll sideways.
	        String imgData = "<html> <head> <style type=\"text/css\">" +
	        		"body { margin:0; position: absolute;}  </style>  </head> <body><div ><img " +
	        		"style=\"position : relative; display: inline-block; right: auto; left: auto; \" " + 
	        		"src=" + images[0] + " align=\"middle\" height=\"100%\">" +
	        		"</div></body></html>";
	    
			
	    	// With the packaged drawable folder as the base URL, the bare file name in src
	    	// resolves to the bundled image.
	    	myWebView.loadDataWithBaseURL("file:///android_res/drawable/", imgData,"text/html", "utf-8", null);
		    myWebView.setHorizontalScrollBarEnabled(true);
			myWebView.setBackgroundColor(Color.TRANSPARENT);
			myWebView.requestFocusFromTouch();
			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.getSettings().setLoadWithOverviewMode(true);            
			// Once the page has loaded, waits 500 ms and then scrolls right by a quarter of the
			// scaled width computed above.
			myWebView.setWebViewClient(new WebViewClient(){
				
				public void onPageFinished(WebView view, String url){
					super.onPageFinished(view, url);
					Handler lHandler = new Handler();
					lHandler.postDelayed(new Runnable() {
						  public void run() {
			         // The cast applies before the division, so 720.9f becomes 720 and the scroll
			         // is 180 px.
			         myWebView.scrollBy((int) width/4, 0);
						  	}  } ,  500);
			}});

            
	        myWebView.startAnimation(animationFadeIn);
	        
		final View set_wall = findViewById(R.id.set_wall);
		 // The buttons stay fully transparent until the logo's fill callback fades them in.
		 set_wall.setAlpha(0);

			
		final View more_apps = findViewById(R.id.more_apps);
		more_apps.setAlpha(0);

		final View rate = findViewById(R.id.rate);
		rate.setAlpha(0);   

			//set FONT
	    	final Typeface type = Typeface.createFromAsset(getAssets(),
					"NanumBrushScript-Regular.ttf");
			((TextView) set_wall).setTypeface(type);
			((TextView) rate).setTypeface(type);
			((TextView) more_apps).setTypeface(type);
			//set FONT
	 	//Loading wall items
			final AnimatedLogoFragment logoFragment = (AnimatedLogoFragment) getFragmentManager()
				.findFragmentById(R.id.animated_logo_fragment);
		// reset is called and the callback attached before start, which is posted 500 ms later
		// below.
		logoFragment.reset();
		// When the logo starts filling, all three buttons fade to full opacity over 1000 ms.
		logoFragment.setOnFillStartedCallback(new Runnable() {
			public void run() {
			
		    		 set_wall.animate().alpha(1.0f).setDuration(1000);
		             more_apps.animate().alpha(1.0f).setDuration(1000);
	                 rate.animate().alpha(1.0f).setDuration(1000);
	        
	    		        
	    		
			}
		});
		
     	/* And we start our fragment animation. */
		Handler handler = new Handler();
		// Delays the logo start by 500 ms after onCreate returns.
		handler.postDelayed(new Runnable() {
		public void run() {
		    logoFragment.start();
		    
		}
		}, 500 );
		
		
		// Opens a store search for the publisher through the market: scheme. If no app handles it,
		// the catch block retries with the https search page.
		findViewById(R.id.more_apps).setOnClickListener(
			    new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            // starts new activity
			        	  try {
			        		  
			        		  
			        		  //INTER
			      	    	if (checkForInternetConnection()) 
			      			{
			      	    	
			      	    		// Posts the ad 10 ms ahead while the store intent starts right
			      	    		// after on this thread, so the ad and the store screen open almost
			      	    		// together.
			      	    		final Handler handler = new Handler();
			      	    		handler.postDelayed(new Runnable() {
			      	    			@Override
			      	    			public void run() {
			      	    				// The interstitial is created only when there was a
			      	    				// connection in onCreate. A connection that comes up later
			      	    				// leaves it null, so it is checked for null first.
			      	    				if (interstitial1 != null && interstitial1.isLoaded()) {
			      	    					interstitial1.show();
			      	    				}
			      	    			}
			      	    		}, 10);    	 	
			      			}
			      	    	//INTER
			        		  
			        		  
			                // make sure Android knows where to send the intent
			                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Publisher")));
			            } catch (ActivityNotFoundException anfe) {
			                // Without a store app, opens the store's web page, with the same ad logic.
			                try {
			                	//INTER
				      	    	if (checkForInternetConnection()) 
				      			{
				      	    	
				      	    		// The fallback path repeats the same delayed ad before opening
				      	    		// the web search page. A second failure is caught and ignored.
				      	    		final Handler handler = new Handler();
				      	    		handler.postDelayed(new Runnable() {
				      	    			@Override
				      	    			public void run() {
				      	    				if (interstitial1 != null && interstitial1.isLoaded()) {
				      	    					interstitial1.show();
				      	    				}
				      	    			}
				      	    		}, 10);    	 	
				      			}
				      	    	//INTER
			                	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/search?q=pub:Example Publisher")));
			                } 
			                catch (ActivityNotFoundException anfe2) {}
			                
				    	    	}
			        }
			    });

		
        // Opens SetWallpaper with an explicit intent and posts interstitial2 if it has loaded.
        findViewById(R.id.set_wall).setOnClickListener(new
			    View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            // starts new activity
			        	  try {
			        		  //INTER
				      	    	if (checkForInternetConnection()) 
				      			{
				      	    	
				      	    		final Handler handler = new Handler();
				      	    		handler.postDelayed(new Runnable() {
				      	    			@Override
				      	    			public void run() {
				      	    				if (interstitial2 != null && interstitial2.isLoaded()) {
				      	    					interstitial2.show();
				      	    				}
				      	    			}
				      	    		}, 10);    	 	
				      			}
				      	    	//INTER
				                // make sure Android knows where to send the intent
				                startActivity(new Intent(MainActivityWall.this,SetWallpaper.class));
				                
				                
			            } catch (ActivityNotFoundException anfe) {
			                // Retries the same explicit launch once; if it fails again, the
			                // exception is swallowed and nothing opens.
			                try {
			                	//INTER
				      	    	if (checkForInternetConnection()) 
				      			{
				      	    	
				      	    		final Handler handler = new Handler();
				      	    		handler.postDelayed(new Runnable() {
				      	    			@Override
				      	    			public void run() {
				      	    				if (interstitial2 != null && interstitial2.isLoaded()) {
				      	    					interstitial2.show();
				      	    				}
				      	    			}
				      	    		}, 10);    	 	
				      			}
				      	    	//INTER
			                	startActivity(new Intent(MainActivityWall.this,SetWallpaper.class));
				    	    	
			                } 
			                catch (ActivityNotFoundException anfe2) {}
				    	    	
				    	    	
			               
			            }
			        }
			    });

        // Opens this app's store details page so the user can rate it, and falls back to the https
        // details page when no app handles the market: link.
        findViewById(R.id.rate).setOnClickListener(new
			    View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            // starts new activity
			        	  try {
			        		       //INTER
				      	    	if (checkForInternetConnection()) 
				      			{
				      	    	
				      	    		// Uses interstitial3 with the same 10 ms posted show and null
				      	    		// and isLoaded guards as the other buttons.
				      	    		final Handler handler2 = new Handler();
				      	    		handler2.postDelayed(new Runnable() {
				      	    			@Override
				      	    			public void run() {
				      	    				if (interstitial3 != null && interstitial3.isLoaded()) {
				      	    					interstitial3.show();
				      	    				}
				      	    			}
				      	    		}, 10);    	 	
				      			}
				      	    	//INTER
			                // make sure Android knows where to send the intent
			                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + APP_NAME)));

			                
			            } catch (ActivityNotFoundException anfe) {
			                // A failure of the web fallback is caught and ignored, so the click
			                // then does nothing visible.
			                try {
			                	
				      	    	//INTER
			                	if (checkForInternetConnection()) 
				      			{
				      	    	
				      	    		final Handler handler2 = new Handler();
				      	    		handler2.postDelayed(new Runnable() {
				      	    			@Override
				      	    			public void run() {
				      	    				if (interstitial3 != null && interstitial3.isLoaded()) {
				      	    					interstitial3.show();
				      	    				}
				      	    			}
				      	    		}, 10);    	 	
				      			}
				      	    	//INTER
			                	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + APP_NAME)));
				    	    	
			                } 
			                catch (ActivityNotFoundException anfe2) {}
				    	    	
			               
			            }
			        }
			    });
	    }

	    /**
	     * Returns true without inflating a menu resource, so no items are added.
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        return true;
	    }
}
