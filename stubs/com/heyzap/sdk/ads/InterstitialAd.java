/*
 * Stand-in for the ads SDK's interstitial ad: always ready, shown and closed at once.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd
{
   private static HeyzapAds.OnStatusListener listener;

   public static void setOnStatusListener(HeyzapAds.OnStatusListener statusListener)
   {
      listener = statusListener;
   }

   public static void display(Activity activity)
   {
      HeyzapAds.display(listener);
   }
}
