/*
 * Checks the ad helper Heyzap against the ads classes under stubs, which load, show and close ads
 * through tasks posted to the main looper. Before each test the shared instance is reset, and most
 * tests then start MainActivity. idle() runs the queued looper work, so each test chooses when a
 * banner load, a video fetch or a full-screen close completes. The tests cover banner show and
 * hide, a banner asked for before it loaded, the throttling of full-screen ads, the choice between
 * a video and an interstitial, the display height and destroy.
 */
package sk.minotra.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.heyzap.sdk.ads.HeyzapAds.OnStatusListener;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(MidpTestRunner.class)
public class HeyzapTest
{
   List<String> calls = new Vector<String>();

   /** One process holds one Heyzap; each test starts as a new process. */
   @Before
   public void newProcess()
   {
      Heyzap.instance = null;
   }

   private static void idle()
   {
      // Runs every task posted to the main looper so far, such as the banner's onAdLoaded or a
      // full-screen ad's onHide; until it is called those callbacks stay queued.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static Heyzap start()
   {
      // setup() takes the activity through create, start and resume, so the game is fully started
      // before the shared instance is read.
      Robolectric.buildActivity(MainActivity.class).setup();
      return Heyzap.getInstance();
   }

   @Test
   public void bannerShowsOverTheGameUntilClosed()
   {
      Heyzap heyzap = start();
      assertFalse(heyzap.isBannerVisible());
      heyzap.forceShowAd();
      idle();
      assertTrue(heyzap.isBannerVisible());
      assertTrue(heyzap.adLayout.isAttachedToWindow());
      // The banner is expected at the very top of the window with a nonzero height; the banner
      // view measures itself 50 dp tall.
      assertEquals(0, heyzap.adView.getTop());
      assertTrue(heyzap.adView.getHeight() > 0);

      // After the banner is closed and hidden, createShowAdHandler must not bring it back; only
      // forceShowAd shows it again.
      heyzap.closeAd();
      heyzap.hideBannerAd();
      idle();
      assertFalse(heyzap.isBannerVisible());
      heyzap.createShowAdHandler();
      idle();
      assertFalse(heyzap.isBannerVisible());
      heyzap.forceShowAd();
      idle();
      assertTrue(heyzap.isBannerVisible());
   }

   @Test
   public void bannerAskedForBeforeItLoadedShowsOnceLoaded()
   {
      // Only create() has run when the show request is made, and the test expects the banner to
      // stay hidden until start, resume and idling have run, and then to appear.
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
      Heyzap heyzap = Heyzap.getInstance();
      heyzap.createShowAdHandler();
      assertFalse(heyzap.isBannerVisible());
      controller.start().resume();
      idle();
      assertTrue(heyzap.isBannerVisible());
   }

   @Test
   public void fullAdIsThrottledUnlessForcedAndTellsItsCloseListener()
   {
      Heyzap heyzap = start();
      heyzap.onFullCloseListener = new Heyzap.OnFullscrenCloseListener() {
         public void doThisOnClose() {
            calls.add("closed");
         }
      };
      // An unforced ad is refused at first; a forced one sets fullIsOpened until the posted onHide
      // runs, which must also call the close listener exactly once.
      heyzap.showFullAd(false);
      assertFalse(heyzap.fullIsOpened);
      heyzap.showFullAd(true);
      assertTrue(heyzap.fullIsOpened);
      idle();
      assertFalse(heyzap.fullIsOpened);
      assertEquals(Arrays.asList("closed"), calls);
      // A video is ready, yet an unforced ad right after a close is still refused.
      assertTrue(VideoAd.isAvailable());
      heyzap.showFullAd(false);
      assertFalse(heyzap.fullIsOpened);

      // Moving the close time back by 121 * 1000 = 121000 ms must let an unforced ad through, so
      // the throttle is at most 121 seconds long.
      heyzap.fullCloseAdTimeMillis -= 121 * 1000;
      heyzap.showFullAd(false);
      assertTrue(heyzap.fullIsOpened);
   }

   @Test
   public void aReadyVideoIsShownElseAnInterstitialWhileAVideoIsFetched()
   {
      Heyzap heyzap = start();
      // A dynamic proxy records the name of each listener method the interstitial receives.
      InterstitialAd.setOnStatusListener((OnStatusListener)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class<?>[] {OnStatusListener.class}, (proxy, method, args) -> calls.add(method.getName())));
      assertTrue(VideoAd.isAvailable());
      // The first forced ad uses the ready video and sends nothing to the interstitial listener;
      // the second, with no video ready, shows an interstitial whose onShow arrives at once, and
      // idling then completes a fetch that makes a video ready again.
      heyzap.showFullAd(true);
      assertFalse(VideoAd.isAvailable());
      assertTrue(calls.isEmpty());

      heyzap.showFullAd(true);
      assertEquals(Arrays.asList("onShow"), calls);
      idle();
      assertTrue(VideoAd.isAvailable());
   }

   @Test
   public void displayHeightAndDestroy()
   {
      // A Heyzap not tied to an activity reports 1; after start it reports 470, the height of the
      // 320x470 screen the other tests draw on.
      assertEquals(1, new Heyzap().getRealDisplayHeight());
      Heyzap heyzap = start();
      assertEquals(470, heyzap.getRealDisplayHeight());
      heyzap.destroy();
      // destroy must detach the banner view from its parent.
      assertNull(heyzap.adView.getParent());
   }
}
