/*
 * Shows the intro image centred on the canvas. The image is loaded into Resources' shared slot
 * when the screen is shown and cleared when it is hidden, so paint draws nothing while the slot is
 * empty.
 */
package sk.minotra.poker.screen;

import javax.microedition.lcdui.Graphics;

import sk.minotra.poker.MainCanvas;
import sk.minotra.poker.Resources;

/**
 * The first screen: the intro image drawn centred. It takes no input.
 */
public class ScreenIntro
   implements IScreen
{
   private static final int IMG_INTRO = 1;
   
   private MainCanvas canvas;
   
   public ScreenIntro(MainCanvas canvas)
   {
      this.canvas = canvas;
   }
   
   public void beforeShow()
   {
      Resources.loadImage(IMG_INTRO);
   }

   public void afterHide()
   {
      // Frees the image; a later beforeShow loads it again, from whichever folder graphicsDir
      // names at that time.
      Resources.resImgs[IMG_INTRO] = null;
   }

   public void update(long time)
   {
      // The loop itself repaints only until the screen size is known.
      canvas.repaint();
   }

   public void paint(Graphics g)
   {
      // Loading can fail without an exception reaching here, since loadImage only prints the error
      // and leaves the slot null.
      if (Resources.resImgs[IMG_INTRO] != null)
      {
         g.drawImage(Resources.resImgs[IMG_INTRO], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
   }

   public void keyPressed(int keyCode) {}
   public void keyReleased(int keyCode) {}
   public void pointerPressed(int x, int y) {}
   public void pointerDragged(int x, int y) {}
   public void pointerReleased(int x, int y) {}
   public void beforeInteruption() {}
   public void afterInteruption() {}
}
