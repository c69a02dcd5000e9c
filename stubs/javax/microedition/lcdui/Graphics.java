/*
 * Stand-in for MIDP's Graphics, drawing on an android.graphics.Canvas with MIDP's anchors.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics
{
   public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32,
      BASELINE = 64;

   private final android.graphics.Canvas canvas;
   private final Paint paint = new Paint();
   private final Rect clip;

   public Graphics(android.graphics.Canvas canvas, int width, int height)
   {
      this.canvas = canvas;
      clip = new Rect(0, 0, width, height);
      canvas.save();
   }

   public int getClipWidth()
   {
      return clip.width();
   }

   public int getClipHeight()
   {
      return clip.height();
   }

   public void setColor(int rgb)
   {
      paint.setColor(0xff000000 | rgb);
   }

   public void fillRect(int x, int y, int width, int height)
   {
      canvas.drawRect(x, y, x + width, y + height, paint);
   }

   /** Replaces the clip, as MIDP does, rather than narrowing it. */
   public void setClip(int x, int y, int width, int height)
   {
      canvas.restore();
      canvas.save();
      clip.set(x, y, x + width, y + height);
      canvas.clipRect(clip);
   }

   public void drawImage(Image img, int x, int y, int anchor)
   {
      // Unlike MIDP, which throws IllegalArgumentException for an illegal anchor, this stub checks
      // none, so BASELINE or HCENTER|RIGHT still draws (BASELINE as TOP, HCENTER winning over
      // RIGHT).
      if ((anchor & HCENTER) != 0)
         x -= img.getWidth() / 2;
      else if ((anchor & RIGHT) != 0)
         x -= img.getWidth();
      if ((anchor & VCENTER) != 0)
         y -= img.getHeight() / 2;
      else if ((anchor & BOTTOM) != 0)
         y -= img.getHeight();
      canvas.drawBitmap(img.bitmap, x, y, null);
   }
}
