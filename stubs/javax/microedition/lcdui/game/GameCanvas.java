/*
 * Stand-in for MIDP's GameCanvas: the Canvas stand-in, with key events always delivered.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas
{
   /**
    * Ignores suppressKeyEvents; MIDP then withholds game-key events.
    */
   protected GameCanvas(boolean suppressKeyEvents)
   {
      super();
   }
}
