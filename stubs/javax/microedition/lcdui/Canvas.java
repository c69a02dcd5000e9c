/*
 * Stand-in for MIDP's Canvas on Android: a View on the host activity that hands its drawing,
 * keys and touches to the MIDP callbacks.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas extends View
{
   public static final int UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6, FIRE = 8;
   public static final int KEY_NUM0 = 48, KEY_STAR = 42, KEY_POUND = 35;

   protected Canvas()
   {
      super(InlogicMidletActivity.DEFAULT_ACTIVITY);
      setFocusable(true);
      setFocusableInTouchMode(true);
   }

   protected abstract void paint(Graphics g);

   protected void keyPressed(int keyCode) {}
   protected void keyReleased(int keyCode) {}
   protected void pointerPressed(int x, int y) {}
   protected void pointerDragged(int x, int y) {}
   protected void pointerReleased(int x, int y) {}
   public void hideNotify() {}
   public void showNotify() {}

   /** May be called from any thread. */
   public void repaint()
   {
      postInvalidate();
   }

   public void setFullScreenMode(boolean mode)
   {
      // setFullScreenMode(false) does nothing in this stub, while MIDP's Canvas leaves full-screen
      // mode.
      if (mode)
         InlogicMidletActivity.DEFAULT_ACTIVITY.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }

   /** D-pad codes are the handset's -1 to -5; digits 2, 4, 6, 8 and 5 act as arrows and fire. */
   public int getGameAction(int keyCode)
   {
      switch (keyCode)
      {
         case -1: case KEY_NUM0 + 2: return UP;
         case -2: case KEY_NUM0 + 8: return DOWN;
         case -3: case KEY_NUM0 + 4: return LEFT;
         case -4: case KEY_NUM0 + 6: return RIGHT;
         case -5: case KEY_NUM0 + 5: return FIRE;
         // This stub gives 0 for any other code, even one that is not a valid key, whereas MIDP's
         // getGameAction throws IllegalArgumentException for an invalid key code.
         default: return 0;
      }
   }

   /** The MIDP key code of an Android key, or 0 for a key MIDP does not have. */
   private static int midpKey(int androidKey)
   {
      if (androidKey >= KeyEvent.KEYCODE_0 && androidKey <= KeyEvent.KEYCODE_9)
         return KEY_NUM0 + androidKey - KeyEvent.KEYCODE_0;
      if (androidKey >= KeyEvent.KEYCODE_DPAD_UP && androidKey <= KeyEvent.KEYCODE_DPAD_CENTER)
         return KeyEvent.KEYCODE_DPAD_UP - 1 - androidKey;
      if (androidKey == KeyEvent.KEYCODE_STAR)
         return KEY_STAR;
      return androidKey == KeyEvent.KEYCODE_POUND ? KEY_POUND : 0;
   }

   protected void onDraw(android.graphics.Canvas canvas)
   {
      paint(new Graphics(canvas, getWidth(), getHeight()));
   }

   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      int key = midpKey(keyCode);
      if (key == 0)
         return super.onKeyDown(keyCode, event);
      keyPressed(key);
      return true;
   }

   public boolean onKeyUp(int keyCode, KeyEvent event)
   {
      int key = midpKey(keyCode);
      if (key == 0)
         return super.onKeyUp(keyCode, event);
      keyReleased(key);
      return true;
   }

   public boolean onTouchEvent(MotionEvent event)
   {
      int x = (int)event.getX(), y = (int)event.getY();
      switch (event.getActionMasked())
      {
         case MotionEvent.ACTION_DOWN: pointerPressed(x, y); break;
         case MotionEvent.ACTION_MOVE: pointerDragged(x, y); break;
         case MotionEvent.ACTION_UP: pointerReleased(x, y); break;
      }
      return true;
   }
}
