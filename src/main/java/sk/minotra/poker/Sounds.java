package sk.minotra.poker;

/**
 * Sound files on the classpath.
 */
public class Sounds
{
   /**
    * Absolute classpath paths; SoundManager makes one player per entry, at the same index.
    */
   public static final String[] GAME_MUSIC_FILES = {"/sounds/music.wav"};
   public static final String[] GAME_SOUND_FILES = {"/sounds/click.wav"};
}
