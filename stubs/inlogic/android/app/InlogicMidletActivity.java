/*
 * Stand-in for the port's host activity, the MIDP layer's Android side: it keeps the running
 * activity and tells the game canvas when it is hidden and shown again.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.view.View;

import javax.microedition.lcdui.Canvas;

public class InlogicMidletActivity extends Activity
{
   public static InlogicMidletActivity DEFAULT_ACTIVITY;
   public boolean bScreenLocked;
   private Canvas canvas;

   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      DEFAULT_ACTIVITY = this;
   }

   public void setContentView(View view)
   {
      super.setContentView(view);
      if (view instanceof Canvas)
      {
         canvas = (Canvas)view;
         view.requestFocus();
      }
   }

   protected void onPause()
   {
      super.onPause();
      if (canvas != null)
         canvas.hideNotify();
   }

   protected void onResume()
   {
      super.onResume();
      showCanvas();
   }

   public void onWindowFocusChanged(boolean hasFocus)
   {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus)
         showCanvas();
   }

   private void showCanvas()
   {
      bScreenLocked = ((KeyguardManager)getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
      if (canvas != null)
         canvas.showNotify();
   }
}
