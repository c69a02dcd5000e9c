package sk.minotra.poker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start, run by the README's start command and not by the test suite: opens the game under
 * Robolectric, lets its loop run, writes the screen to target/screen.png and says what is on it.
 */
@RunWith(MidpTestRunner.class)
public class Start
{
   @Test
   public void start() throws Exception
   {
      // setup runs create, start and resume, as when the app opens.
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      View screen = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      // Each round runs 500 ms of posted main-looper work, then draws the whole window, banner
      // included.
      for (int frame = 0; frame < 2; frame++)
      {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
         screen.draw(new Canvas(bitmap));
      }
      // The target folder must already exist.
      FileOutputStream out = new FileOutputStream("target/screen.png");
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();

      // activeScreens is private, so it is read by reflection; renaming the field makes
      // getDeclaredField throw.
      Field stack = MainCanvas.class.getDeclaredField("activeScreens");
      stack.setAccessible(true);
      Vector screens = (Vector)stack.get(((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0));
      // lastElement throws if the stack is empty.
      System.out.println("top screen: " + screens.lastElement().getClass().getSimpleName()
         + ", graphics: " + Resources.graphicsDir + ", size: " + MainCanvas.WIDTH + "x" + MainCanvas.HEIGHT
         + ", screen written to target/screen.png");
   }
}
