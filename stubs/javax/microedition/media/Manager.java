/*
 * Stand-in for MIDP's media Manager in place of the handset's audio: it makes players of sound
 * data without playing it.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager
{
   /** Reads the whole stream; a missing stream fails. */
   public static Player createPlayer(InputStream stream, String type) throws IOException
   {
      // MIDP throws IllegalArgumentException here, not IOException.
      if (stream == null)
         throw new IOException("no " + type + " stream");
      stream.readAllBytes();
      stream.close();
      return new Player();
   }
}
