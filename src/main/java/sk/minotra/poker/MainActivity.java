/*
 * Starts the game by running the host activity's onCreate first, then showing a new MainCanvas as
 * the content view.
 */
package sk.minotra.poker;

import inlogic.android.app.InlogicMidletActivity;

import android.os.Bundle;

/**
 * The start: shows the game canvas.
 */
public class MainActivity
   extends InlogicMidletActivity
{
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(new MainCanvas());
   }
}
