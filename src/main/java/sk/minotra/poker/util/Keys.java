package sk.minotra.poker.util;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import sk.minotra.poker.MainCanvas;

/**
 * Which keys and which game actions are held down.
 */
public class Keys
{
   /**
    * Must be set before any key call, since getGameAction is asked through it.
    */
   public static MainCanvas canvas;
   
   /** Key codes held down, as Integer. */
   public static Vector pressedKeys = new Vector();
   /** Indexed by game action; 0 stands for a key with no game action. */
   public static boolean[] pressedActions = new boolean[Canvas.FIRE + 1];
   
   public static void keyPressed(int keyCode)
   {
      Integer key = Integer.valueOf(keyCode);
      if (!pressedKeys.contains(key))
         pressedKeys.addElement(key);
      pressedActions[canvas.getGameAction(keyCode)] = true;
   }
   
   public static void keyReleased(int keyCode)
   {
      pressedKeys.removeElement(Integer.valueOf(keyCode));
      // Clears the action even while another key with the same action is still held, such as 2 and
      // the up arrow.
      pressedActions[canvas.getGameAction(keyCode)] = false;
   }
   
   public static void resetAllPressedKeysAndActions()
   {
      pressedKeys.removeAllElements();
      for (int i = 0; i < pressedActions.length; i++)
         pressedActions[i] = false;
   }
}
