package sk.minotra.poker.fx;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A player for each music and effect file; a file that does not load is reported and left out.
 */
public class SoundManager
{
   Player[] music;
   /**
    * Effects are static and shared by every instance; music belongs to one instance.
    */
   static Player[] sfx;
   
   public void LoadPlayList(String[] files)
   {
      music = load(files);
   }
   
   public static void LoadSfxList(String[] files)
   {
      sfx = load(files);
   }
   
   /** Stops the music that plays. */
   public void Stop()
   {
      // Does nothing before LoadPlayList; null slots left by failed files are skipped.
      for (int i = 0; music != null && i < music.length; i++)
      {
         if (music[i] != null && music[i].getState() == Player.STARTED)
            music[i].stop();
      }
   }
   
   private static Player[] load(String[] files)
   {
      Player[] players = new Player[files.length];
      for (int i = 0; i < files.length; i++)
      {
         try
         {
            // Every file is read as WAV, whatever its name; prefetching here keeps the loading out
            // of the first start.
            players[i] = Manager.createPlayer(SoundManager.class.getResourceAsStream(files[i]), "audio/x-wav");
            players[i].prefetch();
         }
         catch (Exception ex)
         {
            System.out.println("cannot load sound " + files[i] + ": " + ex);
         }
      }
      return players;
   }
}
