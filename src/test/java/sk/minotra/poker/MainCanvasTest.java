/*
 * Drives MainCanvas through MainActivity under Robolectric and checks its screen stack, its update
 * loop, input routing, the rotate prompt and pause handling. Before each test the display-size
 * overrides are cleared, FPS is set to 40 and the activity is set up, so the intro screen is on
 * the stack when a test begins. Screens are RecordingScreen objects that write their calls to one
 * shared log, and frames are checked by drawing the canvas into a bitmap and reading its pixels.
 * The loop tests rely on real time through Thread.sleep, while the work queued by a rotation is
 * run by idling the main looper.
 */
package sk.minotra.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.minotra.poker.util.Keys;

@RunWith(MidpTestRunner.class)
public class MainCanvasTest
{
   /**
    * Opaque packed ARGB values, in the same form that Bitmap.getPixel returns.
    */
   static final int INTRO_GREEN = 0xff28aa46, ROTATE_ORANGE = 0xfff08c14, BLACK = 0xff000000;

   ActivityController<MainActivity> controller;
   MainCanvas canvas;
   List<String> log = new Vector<String>();

   /** Opens the game as the program starts, and draws its first frame. */
   @Before
   public void start()
   {
      // These statics may still hold values from an earlier test, because other tests lower FPS to
      // 10 and set the overrides, so they are reset before each start.
      MainCanvas.WIDTH_FROM_DC = MainCanvas.HEIGHT_FROM_DC = 0;
      MainCanvas.FPS = 40;
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      canvas = canvasOf(controller.get());
      draw(canvas);
   }

   static MainCanvas canvasOf(Activity activity)
   {
      // The content frame's first child is the view MainActivity passed to setContentView.
      return (MainCanvas)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
   }

   static Bitmap draw(MainCanvas canvas)
   {
      // ARGB_8888 keeps full colours, so getPixel can be compared exactly; an untouched pixel
      // stays 0, which is transparent.
      Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
      canvas.draw(new android.graphics.Canvas(bitmap));
      return bitmap;
   }

   private void rotate(String orientation)
   {
      RuntimeEnvironment.setQualifiers(orientation);
      // Switches the orientation and runs the work the change queued on the main looper before the
      // next draw.
      controller.configurationChange();
      shadowOf(Looper.getMainLooper()).idle();
   }

   private void touch(int action, int x, int y)
   {
      // Down time 0 and meta state 0; the event is sent through the activity, so it travels the
      // same path as a real touch.
      controller.get().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
   }

   private void key(int action, int code)
   {
      // Sent through the activity to the focused view, as a hardware key would be.
      controller.get().dispatchKeyEvent(new KeyEvent(action, code));
   }

   @Test
   public void startDrawsTheIntroCentred()
   {
      Bitmap screen = draw(canvas);
      // the small intro is 160x120 in the middle of 320x470
      assertEquals(INTRO_GREEN, screen.getPixel(160, 235));
      // Top-left corner: x = (320 - 160) / 2 = 80, y = (470 - 120) / 2 = 175; the pixels one step
      // to the left of it and one step above it must be background.
      assertEquals(INTRO_GREEN, screen.getPixel(80, 175));
      assertEquals(BLACK, screen.getPixel(79, 175));
      assertEquals(BLACK, screen.getPixel(80, 174));
      // min(320, 470) = 320 is below the 480 threshold, so the small folder is chosen.
      assertEquals("/gfx_small/", Resources.graphicsDir);
   }

   @Test
   public void loopUpdatesEveryScreenNoSoonerThanFpsUntilReplaced() throws Exception
   {
      RecordingScreen bottom = new RecordingScreen("bottom", log), top = new RecordingScreen("top", log);
      canvas.addActiveScreen(bottom);
      canvas.addActiveScreen(top);
      Thread.sleep(400);
      // Both screens must be updated, not only the top one, and every time passed must be at least
      // FPS, here 40, so the test treats FPS as the shortest gap between updates in milliseconds.
      assertTrue(top.updates.size() > 1);
      assertTrue(bottom.updates.size() > 1);
      for (long time : top.updates)
         assertTrue(time >= MainCanvas.FPS);

      // startGame must end the running loop thread within a second and start a new loop, which
      // shows up as a different updateThread.
      Thread oldLoop = top.updateThread;
      canvas.startGame();
      oldLoop.join(1000);
      assertFalse(oldLoop.isAlive());
      Thread.sleep(200);
      assertNotSame(oldLoop, top.updateThread);
   }

   @Test
   public void screenRemovedWhileTheLoopUpdatesIsNotUpdatedAgainAndTheLoopGoesOn() throws Exception
   {
      // The latch lets the test act while the loop is inside bottom's update, which then sleeps
      // 300 ms, so the removal falls in the middle of a pass.
      final CountDownLatch updating = new CountDownLatch(1);
      RecordingScreen bottom = new RecordingScreen("bottom", log)
      {
         public void update(long time)
         {
            super.update(time);
            updating.countDown();
            try { Thread.sleep(300); } catch (InterruptedException ex) {}
         }
      };
      RecordingScreen top = new RecordingScreen("top", log);
      canvas.removeLastActiveScreen(); // the intro
      canvas.addActiveScreen(bottom);
      canvas.addActiveScreen(top);
      assertTrue(updating.await(5, TimeUnit.SECONDS));
      // From the removal on, top must get no further update, while the loop must keep updating
      // bottom.
      canvas.removeLastActiveScreen();
      int topUpdates = top.updates.size(), bottomUpdates = bottom.updates.size();
      Thread.sleep(700);
      assertEquals(topUpdates, top.updates.size());
      assertTrue(bottom.updates.size() > bottomUpdates);
   }

   @Test
   public void stackShowsHidesPaintsBottomFirstAndGivesInputToTheTop()
   {
      RecordingScreen a = new RecordingScreen("a", log), b = new RecordingScreen("b", log), c = new RecordingScreen("c", log);
      canvas.addActiveScreen(a);
      canvas.addActiveScreen(b);
      // Key 48 + 2 = 50 maps to UP; replacing the top screen must clear every held key and action.
      Keys.keyPressed(Canvas.KEY_NUM0 + 2);
      canvas.changeLastActiveScreen(c);
      assertTrue(Keys.pressedKeys.isEmpty());
      assertFalse(Keys.pressedActions[Canvas.UP]);
      draw(canvas);
      canvas.keyPressed(Canvas.KEY_STAR);
      canvas.removeLastActiveScreen();
      canvas.pointerPressed(1, 2);
      // Replacing b hides it before c is shown; paint goes through the whole stack from the bottom
      // (a, then c); input reaches only the top screen, which is a once c is removed, and removing
      // c does not call a's beforeShow.
      assertEquals(Arrays.asList("a.beforeShow", "b.beforeShow", "b.afterHide", "c.beforeShow", "a.paint", "c.paint",
         "c.keyPressed 42", "c.afterHide", "a.pointerPressed 1,2"), log);
   }

   @Test
   public void stackIgnoresNullScreensAndAnEmptyStack()
   {
      RecordingScreen a = new RecordingScreen("a", log);
      // Null screens are ignored, removing from an empty stack does nothing, and
      // changeLastActiveScreen on an empty stack does not add a.
      canvas.addActiveScreen(null);
      canvas.changeLastActiveScreen(null);
      canvas.removeLastActiveScreen(); // the intro
      canvas.removeLastActiveScreen();
      canvas.changeLastActiveScreen(a);
      canvas.keyPressed(Canvas.KEY_POUND);
      assertTrue(log.isEmpty());
      assertEquals(0, draw(canvas).getPixel(160, 235)); // nothing left to draw
   }

   @Test
   public void keysAndTouchesReachKeysAndTheTopScreen()
   {
      RecordingScreen top = new RecordingScreen("top", log);
      canvas.addActiveScreen(top);
      key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
      // midpKey turns KEYCODE_DPAD_UP into 19 - 1 - 19 = -1, and getGameAction(-1) gives UP.
      assertEquals(Arrays.asList(-1), Keys.pressedKeys);
      assertTrue(Keys.pressedActions[Canvas.UP]);
      key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
      assertTrue(Keys.pressedKeys.isEmpty());
      assertFalse(Keys.pressedActions[Canvas.UP]);

      // A touch must bring a lowered FPS back to 40, and the press position must be kept in
      // lastPointerPressedX and lastPointerPressedY.
      MainCanvas.FPS = 10;
      touch(MotionEvent.ACTION_DOWN, 10, 20);
      touch(MotionEvent.ACTION_MOVE, 15, 25);
      touch(MotionEvent.ACTION_UP, 16, 26);
      assertEquals(40, MainCanvas.FPS);
      assertEquals(10, MainCanvas.lastPointerPressedX);
      assertEquals(20, MainCanvas.lastPointerPressedY);
      assertEquals(Arrays.asList("top.beforeShow", "top.keyPressed -1", "top.keyReleased -1", "top.pointerPressed 10,20",
         "top.pointerDragged 15,25", "top.pointerReleased 16,26"), log);
   }

   @Test
   public void turnedScreenShowsTheRotatePromptCentredAndIgnoresInput()
   {
      RecordingScreen top = new RecordingScreen("top", log);
      canvas.addActiveScreen(top);
      log.clear();
      // With a 240x320 display and a landscape turn, the test expects the small graphics on a
      // 470x320 canvas.
      MainCanvas.WIDTH_FROM_DC = 240;
      MainCanvas.HEIGHT_FROM_DC = 320;
      rotate("+land");
      draw(canvas);
      Bitmap screen = draw(canvas);
      // the small prompt is a disc 100 wide in the middle of 470x320
      assertEquals(ROTATE_ORANGE, screen.getPixel(235, 160));
      // The disc's centre is (235, 160) and its radius is 50, so its top edge lies at y = 110: y =
      // 112 is inside the disc and y = 108 is outside.
      assertEquals(ROTATE_ORANGE, screen.getPixel(235, 112));
      assertEquals(BLACK, screen.getPixel(235, 108));
      key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
      key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5);
      touch(MotionEvent.ACTION_DOWN, 10, 20);
      touch(MotionEvent.ACTION_MOVE, 15, 25);
      touch(MotionEvent.ACTION_UP, 16, 26);
      // While the device is turned, neither keys nor touches may reach Keys or the top screen.
      assertTrue(Keys.pressedKeys.isEmpty());
      assertTrue(log.isEmpty());

      // Turning back must restore the intro drawing and paint the top screen again.
      rotate("+port");
      assertEquals(INTRO_GREEN, draw(canvas).getPixel(160, 235));
      assertEquals(Arrays.asList("top.paint"), log);
   }

   @Test
   public void pauseAndResumeTellTheTopScreen()
   {
      RecordingScreen top = new RecordingScreen("top", log);
      canvas.addActiveScreen(top);
      // Pausing must lower FPS to 10 and mark the canvas interrupted, telling the top screen;
      // resuming must clear the mark.
      controller.pause();
      assertEquals(10, MainCanvas.FPS);
      assertTrue(canvas.isInterrupted());
      controller.resume();
      assertFalse(canvas.isInterrupted());
      assertEquals(Arrays.asList("top.beforeShow", "top.beforeInteruption", "top.afterInteruption"), log);
   }

   @Test
   public void resumeWaitsASecondOnceOkAndWhileLocked()
   {
      RecordingScreen top = new RecordingScreen("top", log);
      canvas.addActiveScreen(top);
      // With bOk set, a resume within a second of hiding must leave the canvas interrupted.
      canvas.bOk = true;
      controller.pause();
      controller.resume();
      assertTrue(canvas.isInterrupted());

      // Moving the hide time back 1000 ms gets past the one-second wait, but a locked keyguard
      // must still keep the canvas interrupted.
      canvas.lHideTime -= 1000;
      shadowOf((KeyguardManager)controller.get().getSystemService(Activity.KEYGUARD_SERVICE)).setKeyguardLocked(true);
      controller.windowFocusChanged(true);
      assertTrue(canvas.isInterrupted());

      // Once unlocked and focused, the canvas resumes, and the top screen gets afterInteruption
      // only once despite several show calls.
      shadowOf((KeyguardManager)controller.get().getSystemService(Activity.KEYGUARD_SERVICE)).setKeyguardLocked(false);
      controller.windowFocusChanged(true);
      assertFalse(canvas.isInterrupted());
      assertEquals(Arrays.asList("top.beforeShow", "top.beforeInteruption", "top.afterInteruption"), log);
   }
}
