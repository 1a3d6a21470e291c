/*
 * Lets the user browse six bundled wallpapers in a Gallery and set the chosen one as the system
 * wallpaper. The parallel arrays pics and images are indexed by gallery position: pics feeds the
 * thumbnails and the wallpaper set, and images names the file the background WebView loads. An
 * interstitial is requested in onCreate with no connectivity check. When the logo begins its fill,
 * a 2000 ms delay hides the logo layout and the protection view and shows the gallery and a
 * half-opaque apply button. Applying sets the wallpaper, then 10 ms later shows a toast, shows the
 * ad if loaded and finishes.
 */
package com.alledor.lunathemes.owl;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alledor.lunathemes.owl.util.AnimatedLogoFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class SetWallpaper extends FragmentActivity {
       int h,w;
	  //global
		private static Context context;
		
		/**
		 * Requested in onCreate. The apply handler checks isLoaded before showing it.
		 */
		private InterstitialAd interstitial4;

		private Animation mAnimation;


	       /**
	        * Gallery adapter with one thumbnail per entry of pics; each position also serves as
	        * its own item and id.
	        */
	       public class ImageAdapter extends BaseAdapter {

	           private Context ctx;
	          
	    	 
	    	   /**
	    	    * Background resource read from the Gallery1 styleable's galleryItemBackground
	    	    * attribute, or 1 if the theme does not define it.
	    	    */
	    	   int imageBackground;
      
	           public ImageAdapter(Context c) {
	               ctx = c;
	              
	    	
	    	   
	    	   
	    	   // Calls the outer activity's obtainStyledAttributes, so the activity theme supplies
	    	   // the value. The TypedArray is recycled right after the read.
	    	   TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
	 	      imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
	 	      ta.recycle();

	    	   
	    	   
	    	   
	    	   }

	           public int getCount() {
	               // The gallery size follows pics. images needs at least as many entries, because
	               // onItemClick indexes it by the same position.
	               return pics.length;
	           }

	           public Object getItem(int position) {
	               return position;
	           }

	           public long getItemId(int position) {
	               return position;
	     
	           }

	          
                  
	           /**
	            * Builds a new ImageView on every call without reusing convertView. Each thumbnail
	            * is 300x200 px, and FIT_XY stretches it to fill that box regardless of aspect
	            * ratio.
	            */
	           public View getView(int position, View convertView, ViewGroup parent) {
	               ImageView iv = new ImageView(ctx);
	               iv.setImageResource(pics[position]);
	               iv.setScaleType(ImageView.ScaleType.FIT_XY);
	               iv.setLayoutParams(new Gallery.LayoutParams(300, 200));
	               iv.setBackgroundResource(imageBackground);
	               return iv;
	           }
	           }
	 
	      
           
           
		  /**
		   * Same check as the main screen: true only for an active network that is both available
		   * and connected.
		   */
		  public boolean checkForInternetConnection(){
		    	
		        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		        if (conMgr.getActiveNetworkInfo() != null&&conMgr.getActiveNetworkInfo().isAvailable()&&conMgr.getActiveNetworkInfo().isConnected()) {  
		        	  return true;
		        } else {
		        	return false;
		            
		        }  
		    }
	       	 	      	
		       
           
           
  /**
   * Position i in pics and in images must refer to the same picture, or the background and the
   * applied wallpaper will differ.
   */
  Integer[]pics = new Integer[] {
           	R.drawable.wallpaper1,
           	R.drawable.wallpaper2,
           	R.drawable.wallpaper3,
           	R.drawable.wallpaper4,
           	R.drawable.wallpaper5,
           	R.drawable.wallpaper6
            }; 
			
			
  String[]images = new String[] {
         	 "wallpaper1.jpg",
        	"wallpaper2.jpg",
        	"wallpaper3.jpg",
          	"wallpaper4.jpg",
          	"wallpaper5.jpg",
          	"wallpaper6.jpg"
			};
			
  //global
	       
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	   super.onCreate(savedInstanceState);
		    // Stored in a static field.
		    this.context = getApplicationContext();
		   //INTER
	    	interstitial4 = new InterstitialAd(this);
   	    // Same ad unit id as the main screen's interstitials. The request runs even offline, and
   	    // isLoaded simply stays false if it fails.
   	    interstitial4.setAdUnitId(getString(R.string.adsint));
   	    AdRequest adRequest04 = new AdRequest.Builder().build();
   	    interstitial4.setAdListener(new AdListener() {
   	        @Override
   	        public void onAdLoaded() {
   	        	
   	        }
   
   	        @Override
   	        public void onAdFailedToLoad(int errorcode) {
   	           
   	        }
   	    });       
   	    interstitial4.loadAd(adRequest04);
    //INTER 
	       setContentView(R.layout.set_wall_layout);
	       
		  final RelativeLayout rl = (RelativeLayout) findViewById(R.id.logo_relative_layout);
			
		  final View bgprot = findViewById(R.id.bgprotection);
		
           final Gallery ga = (Gallery) findViewById(R.id.Gallery01);
           // The adapter must be in place before the logo callback makes the gallery visible.
           ga.setAdapter(new ImageAdapter(this));
	    
		   //fix wallpaper size
		    Bitmap bMap = BitmapFactory.decodeResource( getResources(), pics[0]);
		    // Sizes the initial background from pics[0], the same picture that images[0] shows
		    // below.
		    int h = bMap.getHeight(); 
		    int w = bMap.getWidth();
		  
		    DisplayMetrics dm = getResources().getDisplayMetrics();
		    int height = dm.heightPixels;
		   
		    // Example: a 1080x1920 bitmap on a 2560 px tall screen gives factor 1.3333, width 1440
		    // and a later scroll of 360 px.
		    float factor = (float)height/(float)h;
		    final float width = (float)w*factor;
		 //fix wallpaper size ends
		  
		    final WebView myWebView = (WebView) findViewById(R.id.background1);
			myWebView.setFocusable(false);
			myWebView.setFocusableInTouchMode(false);
			
	        String imgData = "<html> <head> <style type=\"text/css\">" +
	        		"body { margin:0; position: absolute;}  </style>  </head> <body><div ><img " +
	        		"style=\"position : relative; display: inline-block; right: auto; left: auto; \" " + 
	        		"src=" + images[0] + " align=\"middle\" height=\"100%\">" +
	        		"</div></body></html>";
	      
	        	 // Resolves the bare file name against the packaged drawable folder.
	        	 myWebView.loadDataWithBaseURL("file:///android_res/drawable/", imgData,"text/html", "utf-8", null);
			    myWebView.setHorizontalScrollBarEnabled(true);
				myWebView.setBackgroundColor(Color.TRANSPARENT);
			
				myWebView.requestFocusFromTouch();
			myWebView.getSettings().setJavaScriptEnabled(true);
				myWebView.getSettings().setLoadWithOverviewMode(true);            
				// After each load, waits 500 ms and scrolls right by a quarter of the scaled
				// width.
				myWebView.setWebViewClient(new WebViewClient(){
					
					public void onPageFinished(WebView view, String url){
						super.onPageFinished(view, url);
						Handler lHandler = new Handler();
						lHandler.postDelayed(new Runnable() {
							  public void run() {
				         myWebView.scrollBy((int) width/4, 0);
							  	}  } ,  500);
				}});

		
	            
          	 //animations
    	final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.animator.fade_in);
    	// Used by onItemClick to swap the background picture.
    	final Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.animator.fade_out);

          	 //animations
    		final View apply_wallpaper = findViewById(R.id.apply_wallpaper);
    		// Starts invisible and is faded to 0.5 alpha by the delayed logo callback.
    		apply_wallpaper.setAlpha(0);
 //set FONT
    	final Typeface type = Typeface.createFromAsset(getAssets(),
				"NanumBrushScript-Regular.ttf");
		((TextView) apply_wallpaper).setTypeface(type);
 //set FONT

		ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	// Recomputes the scaled width for the tapped picture so the scroll after loading
		    	// fits its size. Example: 1440x2560 on a 1920 px screen gives factor 0.75, width
		    	// 1080 and a scroll of 270 px.
		    	Bitmap bMap = BitmapFactory.decodeResource( getResources(), pics[position]);
			    int h = bMap.getHeight(); 
			    int w = bMap.getWidth();
			
			    DisplayMetrics dm = getResources().getDisplayMetrics();
			    int height = dm.heightPixels;
			  
			    float factor = (float)height/(float)h;
			    final float width = (float)w*factor;
			 //fix wallpaper size ends
		    	myWebView.setWebViewClient(new WebViewClient(){
					
					// This client replaces the earlier one before the new page loads, so the
					// scroll uses the tapped picture's width.
					public void onPageFinished(WebView view, String url){
						super.onPageFinished(view, url);
						Handler lHandler = new Handler();
						lHandler.postDelayed(new Runnable() {
							  public void run() {
				         myWebView.scrollBy((int) width/4, 0);
							  	}  } ,  500);
				}});
	    		// The fade-in started a few lines below replaces this fade-out on the same view
	    		// within the same call.
	    		myWebView.startAnimation(animationFadeOut);
		    	 String imgData = "<html> <head> <style type=\"text/css\">" +
		         		"body { margin:0; position: absolute;}  </style>  </head> <body><div ><img " +
		         		"style=\"position : relative; display: inline-block; right: auto; left: auto; \" " + 
		         		"src=" + images[position] + " align=\"middle\" height=\"100%\">" +
		         		"</div></body></html>";
		    	  // Alpha goes to 0 and back to 1 around the load inside one call, so the visible
		    	  // change comes from the fade-in animation.
		    	  myWebView.setAlpha(0);
		    	  	myWebView.loadDataWithBaseURL("file:///android_res/drawable/", imgData,"text/html", "utf-8", null);
		    		myWebView.setAlpha(1);
		    		myWebView.startAnimation(animationFadeIn);
		    }
		});
		
	      	final AnimatedLogoFragment logoFragment = (AnimatedLogoFragment) getFragmentManager()
					.findFragmentById(R.id.animated_logo_fragment);
			// reset and the callback are set up before start, which is posted 500 ms later.
			logoFragment.reset();
			logoFragment.setOnFillStartedCallback(new Runnable() {
				
				@Override
				public void run() {
					// Waits 2000 ms after the fill starts before swapping the logo screen for the
					// gallery.
					Handler handler1 = new Handler();
			    		handler1.postDelayed(new Runnable() {
						public void run() {
						// Hides the logo layout and the protection view, shows the gallery and
						// fades the apply button to half opacity over 1000 ms.
						rl.setVisibility(View.GONE);
				    	apply_wallpaper.animate().alpha(0.5f).setDuration(1000);
				    	ga.setVisibility(View.VISIBLE);
				    	bgprot.setVisibility(View.GONE);

						           }
			    		}, 2000); 

				    	
				}});
    		/* And we start our fragment animation. */
	    	

			Handler handler = new Handler();
			// Starts the logo animation 500 ms after onCreate returns.
			handler.postDelayed(new Runnable() {
			public void run() {
			    logoFragment.start();
			}}, 500 );
    		
    		
	    
	      	findViewById(R.id.apply_wallpaper).setOnClickListener(
	      		    new View.OnClickListener() {
	              @Override
	             public void onClick(View v) {
	             WallpaperManager wm =
	                     (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
	             try {

	                // Uses the gallery's current selected position as the index into pics.
	                if (pics[ga.getSelectedItemPosition()] != null ) {

	                   // setResource decodes the drawable and sets it as the system wallpaper. An
	                   // IOException skips the toast and the finish below.
	                   wm.setResource(pics[ga.getSelectedItemPosition()]);

	                   // The toast, the optional ad and finish run 10 ms later on this thread, so
	                   // both branches close the screen.
	                   final Handler handler02 = new Handler();
		     	    	handler02.postDelayed(new Runnable() {
		     	    	 @Override
		     	    	  public void run() {
		                	 // Shows the ad just before finish, so the user returns to the
		                	 // previous screen after dismissing it.
		                	 if (interstitial4.isLoaded()) {
				    	        	Toast.makeText(getBaseContext(), R.string.wallpMSG, 
				    	        			Toast.LENGTH_LONG).show();  
			     	    					interstitial4.show();
					    	        		finish();
			     	    				} else {
			     	    					Toast.makeText(getBaseContext(), R.string.wallpMSG, 
					    	        			Toast.LENGTH_LONG).show();  
					    	        		finish();
			     	    				}

			     	    			}
	                   }, 10); 

	                      
	                   }

	             
	             } catch (IOException e) {
	                // Only logs the error. The activity stays open, with no message to the user.
	                e.printStackTrace();
	             }

	          }
	       });
	    

	
	    }
}
