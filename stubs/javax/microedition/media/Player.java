/*
 * Stand-in for MIDP's Player: keeps the player's state, with no sound behind it.
 */
package javax.microedition.media;

public class Player
{
   public static final int UNREALIZED = 100, PREFETCHED = 300, STARTED = 400;

   private int state = UNREALIZED;

   Player() {}

   public int getState()
   {
      return state;
   }

   public void prefetch()
   {
      state = PREFETCHED;
   }

   public void start()
   {
      // Stays STARTED; MIDP drops to PREFETCHED at end.
      state = STARTED;
   }

   public void stop()
   {
      if (state == STARTED)
         state = PREFETCHED;
   }
}
