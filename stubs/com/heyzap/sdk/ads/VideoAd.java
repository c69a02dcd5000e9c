/*
 * Stand-in for the ads SDK's video ad: a fetch makes one video ready once the main looper runs.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class VideoAd
{
   private static HeyzapAds.OnStatusListener listener;
   private static boolean available;

   public static void setOnStatusListener(HeyzapAds.OnStatusListener statusListener)
   {
      listener = statusListener;
   }

   public static void fetch()
   {
      HeyzapAds.MAIN.post(new Runnable() {
         public void run() {
            available = true;
            if (listener != null)
               listener.onAvailable("default");
         }
      });
   }

   public static boolean isAvailable()
   {
      return available;
   }

   public static void display(Activity activity)
   {
      available = false;
      HeyzapAds.display(listener);
   }
}
