/*
 * Stand-in for the ads SDK's banner: a plain solid bar, loaded once the main looper runs.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdView extends View
{
   private HeyzapAds.BannerListener listener;

   public BannerAdView(Activity activity)
   {
      super(activity);
      setBackgroundColor(0xff2060c0);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
         (int)(50 * getResources().getDisplayMetrics().density));
   }

   public void setBannerListener(HeyzapAds.BannerListener listener)
   {
      this.listener = listener;
   }

   public void load()
   {
      HeyzapAds.MAIN.post(new Runnable() {
         public void run() {
            if (listener != null)
               listener.onAdLoaded(BannerAdView.this);
         }
      });
   }

   public void destroy()
   {
      listener = null;
      if (getParent() != null)
         ((ViewGroup)getParent()).removeView(this);
   }
}
