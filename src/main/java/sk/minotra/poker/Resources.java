package sk.minotra.poker;

import javax.microedition.lcdui.Image;

/**
 * Images on the classpath, in one folder for small and one for large screens.
 */
public class Resources
{
   /** Image 0 asks the user to rotate the device, image 1 is the intro. */
   private static final String[] IMAGE_FILES = {"rotate.png", "intro.png"};
   
   /**
    * Same index as IMAGE_FILES; a slot stays null until loadImage succeeds for it.
    */
   public static Image[] resImgs = new Image[IMAGE_FILES.length];
   
   /** Screens whose shorter side is below this take the small graphics. */
   private static final int LARGE_MIN_SIDE = 480;
   
   // The rotate prompt may be loaded before the size is known, so the small folder comes first.
   public static String graphicsDir = "/gfx_small/";
   
   public static void initGraphicsDirs(int width, int height)
   {
      // Goes by the shorter side, so orientation does not matter: 320x470 takes /gfx_small/,
      // 480x800 takes /gfx_large/.
      graphicsDir = Math.min(width, height) < LARGE_MIN_SIDE ? "/gfx_small/" : "/gfx_large/";
   }
   
   public static void loadImage(int index)
   {
      try
      {
         resImgs[index] = Image.createImage(graphicsDir + IMAGE_FILES[index]);
      }
      catch (Exception ex)
      {
         // On failure the slot keeps whatever it held before.
         System.out.println("cannot load image " + graphicsDir + IMAGE_FILES[index] + ": " + ex);
      }
   }
}
