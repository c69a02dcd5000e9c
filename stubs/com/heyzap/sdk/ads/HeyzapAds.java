/*
 * Stand-in for the Heyzap ads SDK: no ad network is reached; ads are plain placeholders that
 * load and close once the main looper runs.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HeyzapAds
{
   static final Handler MAIN = new Handler(Looper.getMainLooper());

   public static void start(String publisherId, Activity activity) {}

   public static class BannerError {}

   public interface BannerListener
   {
      void onAdLoaded(BannerAdView view);
      void onAdClicked(BannerAdView view);
      void onAdError(BannerAdView view, BannerError error);
   }

   public interface OnStatusListener
   {
      void onShow(String tag);
      void onClick(String tag);
      void onHide(String tag);
      void onFailedToShow(String tag);
      void onAvailable(String tag);
      void onFailedToFetch(String tag);
      void onAudioStarted();
      void onAudioFinished();
   }

   /** Nothing is shown, so a full-screen ad says it is shown and closes at once. */
   static void display(final OnStatusListener listener)
   {
      if (listener == null)
         return;
      listener.onShow("default");
      MAIN.post(new Runnable() {
         public void run() {
            listener.onHide("default");
         }
      });
   }
}
