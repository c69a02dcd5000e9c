package sk.minotra.poker.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on MainCanvas' stack: every screen is updated and painted, only the last one gets
 * input and interruption calls.
 */
public interface IScreen
{
   /**
    * beforeShow runs when the screen is pushed or takes the top by replacement; afterHide runs
    * when it is removed or replaced.
    */
   public void beforeShow();
   public void afterHide();
   
   /** @param time milliseconds since the last update */
   public void update(long time);
   public void paint(Graphics g);
   
   public void keyPressed(int keyCode);
   public void keyReleased(int keyCode);
   public void pointerPressed(int x, int y);
   public void pointerDragged(int x, int y);
   public void pointerReleased(int x, int y);
   
   public void beforeInteruption();
   public void afterInteruption();
}
