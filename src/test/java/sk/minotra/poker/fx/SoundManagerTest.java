/*
 * Checks that starting the activity prefetches the effect and music players, that pausing stops
 * the music, and that a file that cannot load leaves a null slot which Stop skips.
 */
package sk.minotra.poker.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sk.minotra.poker.MainActivity;
import sk.minotra.poker.MainCanvas;
import sk.minotra.poker.MidpTestRunner;

@RunWith(MidpTestRunner.class)
public class SoundManagerTest
{
   @Test
   public void startLoadsTheSoundsAndPauseStopsTheMusic()
   {
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      SoundManager sounds = MainCanvas.soundManager;
      assertEquals(Player.PREFETCHED, SoundManager.sfx[0].getState());
      sounds.music[0].start();
      controller.pause();
      // A started player that is stopped returns to PREFETCHED, as MIDP's Player.stop does.
      assertEquals(Player.PREFETCHED, sounds.music[0].getState());
   }

   @Test
   public void aMissingFileIsLeftOut()
   {
      SoundManager sounds = new SoundManager();
      sounds.LoadPlayList(new String[] {"/sounds/missing.wav"});
      assertNull(sounds.music[0]);
      // Must not throw on the null entry.
      sounds.Stop();
   }
}
