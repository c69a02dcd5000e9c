/*
 * Stand-in for MIDP's Image: an Android Bitmap read from a classpath resource.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image
{
   final Bitmap bitmap;

   private Image(Bitmap bitmap)
   {
      this.bitmap = bitmap;
   }

   public static Image createImage(String name) throws IOException
   {
      InputStream in = Image.class.getResourceAsStream(name);
      if (in == null)
         throw new IOException("no image " + name);
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      in.close();
      if (bitmap == null)
         throw new IOException("not an image: " + name);
      return new Image(bitmap);
   }

   public int getWidth()
   {
      return bitmap.getWidth();
   }

   public int getHeight()
   {
      return bitmap.getHeight();
   }
}
