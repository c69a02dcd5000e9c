/*
 * Wraps the Heyzap ads SDK: init starts it, prefetches a video ad, registers listeners and builds
 * a banner that lives in its own window above the activity. The banner window is attached hidden;
 * forceShowAd, closeAd and hideBannerAd toggle it through the bannerShouldBeVisible and
 * bannerClosed flags, and a banner that finishes loading later is shown by its listener if still
 * wanted. Full-screen ads are limited to one per two minutes since the last close or since init.
 * View work is posted to the UI thread, and showFullAd, forceShowAd, closeAd and
 * getRealDisplayHeight return early until init has run.
 */
package sk.minotra.poker;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.HeyzapAds.BannerError;
import com.heyzap.sdk.ads.HeyzapAds.BannerListener;
import com.heyzap.sdk.ads.HeyzapAds.OnStatusListener;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;

public class Heyzap {
	
	public BannerAdView adView;
	
	private BannerAdListener bannerAdListener;
	FullAdListener fullAdListener;
	Activity activity;
	static ShowAdHandler bannerShowAdHandler;
	
	
	
    public static Heyzap instance;

    /**
     * The constructor registers the first object built, so the first call here creates the shared
     * instance and later calls return it.
     */
    public static Heyzap getInstance() {
        if (instance == null) {
          return new Heyzap();
        } else {
          return instance;
        }
      }  
    
    public Heyzap(){
    	if(instance == null)
            instance = this;
    } 
    
    boolean initOK = false;   
	
	public static void log(String text){
		Log.i("HEYZAP", text);
	}
	
    /**
     * Must run before the other ad calls: it sets the activity that every UI-thread post uses, and
     * initOK gates several methods.
     */
    public void init(Activity activity) {
    	this.activity = activity;

        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", activity);
        VideoAd.fetch();
        
        bannerAdListener = new BannerAdListener();
        fullAdListener = new FullAdListener();
        VideoAd.setOnStatusListener(fullAdListener);
        InterstitialAd.setOnStatusListener(fullAdListener);
        
        // remove wrong ads measurement
        fullCloseAdTimeMillis = System.currentTimeMillis();

        
        // Because the close time was just set to now, unforced full ads stay blocked for the first
        // two minutes after init.
        initOK = true;
        log("INIT OK");
        
       	// createBanner posts to the UI thread, so adView and adLayout stay null until that
       	// runnable runs.
       	createBanner();
    }           
    
	public void destroy() {
		adView.destroy();
		try{
			// The banner window goes with the activity; removal throws while a hide has already
			// removed it.
			if(wm!=null)
				wm.removeView(adLayout);
		}catch(Exception ex){
		}
	}
	
	// get real height of screen if there is extra bar top or bot
	public int getRealDisplayHeight(){
		// Before init there is no activity, so 1 is returned in place of a height; after it,
		// getRealSize gives the full display including system bars.
		if(!initOK)
			return 1;
		else{
        	Display display = activity.getWindowManager().getDefaultDisplay();
        	Point size = new Point();
        	display.getRealSize(size);
        	
        	return size.y;
		}		
	}

    boolean bannerClosed;
    
	// display full ad if one is provided - with timeout
	long fullCloseAdTimeMillis = 0;
	boolean fullIsOpened = false;
	public void showFullAd(boolean bForce) {
        if(!initOK)
            return;
        
		
		// Elapsed milliseconds are cut to whole seconds before comparing with 120, so 120999 ms
		// since the last close counts as 120 and blocks the ad, while 121000 ms lets it through;
		// bForce skips the check.
		if(((System.currentTimeMillis() - fullCloseAdTimeMillis) / 1000 > 60*2) || bForce) {		
			fullIsOpened = true;
            // A ready video is preferred; otherwise a video fetch starts for a later call and an
            // interstitial is shown instead.
            if(VideoAd.isAvailable()){
				VideoAd.display(activity);
            } else {
				VideoAd.fetch();
                InterstitialAd.display(activity);
            }
        }
 	}
	
	// if not opened
    public void forceShowAd(){
        if(initOK){            
        	// Clearing bannerClosed first lets createShowAdHandler re-arm after closeAd; if
        	// bannerShouldBeVisible is already true, the handler built earlier is reused.
        	if(!isBannerVisible()){
        		bannerClosed = false;
        		if(activity!=null){
        			createShowAdHandler();
        		}
        		if(bannerShowAdHandler!=null){
        			bannerShowAdHandler.showReceivedAd();
        		}
        	}
        }
    }

    public void closeAd(){
        if(initOK){
        	bannerClosed = true;
        	hideBannerAd();
        }
    }
		
	boolean bannerShouldBeVisible = false;
	public void hideBannerAd() {
		// Repeated hides return here, so the UI-thread removal runs once per shown banner.
		if(bannerShouldBeVisible == false)
			return;
 		bannerShouldBeVisible = false;
 		if(activity!=null) {
 			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(adLayout!=null){
						adLayout.setVisibility(View.GONE);						
					}
					try{
						if(wm!=null)
							wm.removeView(adLayout);	
					}catch(Exception ex){
						
					}
				}
			});
 		}
 	}
	
	// private methods
	RelativeLayout rootLayout;
    RelativeLayout adLayout;
    WindowManager wm;
    WindowManager.LayoutParams windowParams;
	/**
	 * Adds the banner as a separate window at the top, full width and wrapped height;
	 * FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the activity window below. The
	 * layout is attached but set GONE, so nothing shows until showReceivedAd makes it visible.
	 */
	private void createBanner(){
		activity.runOnUiThread(new Runnable(){		
			public void run() {
				adView = new BannerAdView(activity);
		        
		        adLayout = new RelativeLayout(activity);
		        
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relParams.leftMargin = 0;
				relParams.rightMargin = 0;
				
				adLayout.setBackgroundColor(0);
				adLayout.addView(adView, relParams);

				// full screen
				wm = activity.getWindowManager();
				windowParams = new WindowManager.LayoutParams();
		        windowParams.y = 0;
		        windowParams.x = 0;
		        windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
				windowParams.flags =	WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE                                          // don't take key buttrons
										| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL                                      // don't take touches
										| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
										| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
										| WindowManager.LayoutParams.FLAG_FULLSCREEN;
				windowParams.format = PixelFormat.TRANSLUCENT;
				windowParams.windowAnimations = 0;
				try{
					wm.addView(adLayout,windowParams);
				}catch(Exception ex){
					
				}
				adLayout.setVisibility(RelativeLayout.GONE);
				adView.setBannerListener(bannerAdListener);
				adView.load();

				log("createBanner OK");
			}
		});
	}

	private class BannerAdListener implements BannerListener {
		@Override
		public void onAdLoaded(BannerAdView view) {
	        log("BANNER LOADED");
	        
			// bannerShouldBeVisible only becomes true in createShowAdHandler, which also assigns
			// bannerShowAdHandler, so the handler is set whenever this branch runs.
			if(!isBannerVisible() && bannerShouldBeVisible){
				bannerShowAdHandler.showReceivedAd();
			}
			bannerAdLoaded = true;
		}

		@Override
		public void onAdClicked(BannerAdView view) {
		}

		@Override
		public void onAdError(BannerAdView view, BannerError error) {
			log("banner load error");
		}
	}

	public void createShowAdHandler(){
		// Only a request while the banner is unwanted and not closed sets the flag and builds a
		// handler; the handler is kept in a static field and reused by forceShowAd and onAdLoaded.
		if(!bannerShouldBeVisible && !bannerClosed){
			bannerShouldBeVisible = true;
			bannerShowAdHandler = new ShowAdHandler(){
				@Override
				public void showReceivedAd() {
	 				if(activity!=null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								log("show received ad");
								try{
									// Re-adds the window because hideBannerAd removes it; when the
									// layout is still attached addView throws, the exception is
									// swallowed, and the existing window is made visible.
									if(wm!=null)
										wm.addView(adLayout,windowParams);
								}catch(Exception ex){
								}
								if(adLayout!=null){
									adLayout.setVisibility(RelativeLayout.VISIBLE);
									adLayout.bringToFront();
								}
							}
						});
	 				}
				}
			};	
		}
	}
	
	public boolean isBannerVisible() {
		return adLayout != null && adLayout.getVisibility() == View.VISIBLE;
	}

	boolean bannerAdLoaded = false;
	interface ShowAdHandler{
		void showReceivedAd();
	}
	
	public interface OnFullscrenCloseListener{
		public void doThisOnClose();
	}
	OnFullscrenCloseListener onFullCloseListener = null;
	
	private class FullAdListener implements OnStatusListener{
		@Override
		public void onAudioFinished() {
		}

		@Override
		public void onAudioStarted() {
		}

		@Override
		public void onAvailable(String tag) {
		}

		@Override
		public void onClick(String tag) {
		}

		@Override
		public void onFailedToFetch(String tag) {
		}

		@Override
		public void onFailedToShow(String tag) {
		}

		@Override
		public void onHide(String tag) {
			// Resetting the close time restarts the two-minute wait in showFullAd, and the fetch
			// readies a video for the next call.
			fullIsOpened = false;
			log("FULL CLOSED");
			
			
			// set alarm params
			fullCloseAdTimeMillis = System.currentTimeMillis();
			
			// fetch next ad version
            VideoAd.fetch();
			
			if(onFullCloseListener!=null){
				onFullCloseListener.doThisOnClose();
			}
		}

		@Override
		public void onShow(String tag) {
		}
	}


}
