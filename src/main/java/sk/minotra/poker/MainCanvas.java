/*
 * Runs the game loop on a canvas: a background thread passes elapsed milliseconds to update on
 * every screen in a stack, paint draws them bottom to top, and input goes only to the top screen.
 * The first paint in the expected orientation loads graphics and pushes ScreenIntro; while the
 * device is held in the other orientation a rotate prompt is drawn and input and updates are
 * skipped. Stack changes set paintPaused and wait for paintIn to clear, and hideNotify and
 * showNotify slow the loop and tell the top screen about interruptions.
 */
package sk.minotra.poker;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.poker.fx.SoundManager;
import sk.minotra.poker.screen.IScreen;
import sk.minotra.poker.screen.ScreenIntro;
import sk.minotra.poker.util.Keys;

public class MainCanvas
   extends GameCanvas
   implements Runnable
{

   private static Thread mainThread;
   public static SoundManager soundManager;
   /**
    * Used in run as the minimum milliseconds between updates, so 40 gives at most 25 updates a
    * second.
    */
   public static int FPS = 40;
   
   public static int lastPointerPressedX = 0;
   public static int lastPointerPressedY = 0;
   
   public static int WIDTH=0,HEIGHT=0;
   public static int WIDTH_FROM_DC=0,HEIGHT_FROM_DC=0;
   private boolean bScreenSizeAdjusted;
   
   private boolean interuptionIn;
   private boolean paintIn;
   
   public boolean paintPaused;
   public long     lLastRun   ;

   long lHideTime = 0;
   
   public boolean bOk = false;
      
   /**
    * Parses a "WxH" string into both size pairs, for example "480x800" gives width 480 and height
    * 800; if it does not parse, the sizes stay 0 and only a warning is printed.
    */
   static
   {
      String fullCanvasSize = "%InlogicFullScreenSize%";
      
      try
      {
         WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x"))).intValue();
         HEIGHT= HEIGHT_FROM_DC= Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1)).intValue();
      }
      catch (Exception ex)
      {
         //autodetect
         System.out.println(Thread.currentThread() + ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");
      }
   }
  
   private Vector activeScreens = new Vector();
   
   public MainCanvas()
   {
      // false keeps key events flowing to keyPressed and keyReleased.
      super(false);
      initCanvas();
      
      Keys.canvas = this;
      
      handsetTilted = false;
      
      soundManager = new SoundManager();
      soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
      SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
      Heyzap.getInstance().init(InlogicMidletActivity.DEFAULT_ACTIVITY);
   }
   
   public void startGame()
   {
      // Replacing mainThread makes any earlier loop exit, because run continues only while its own
      // thread is mainThread.
      mainThread = new Thread(this);
      mainThread.start();
   }
   
   public void pausePaint()
   {
      paintPaused = true;
   }

   private void initCanvas()
   {
      super.setFullScreenMode(true);

      mainThread = new Thread(this);
      mainThread.start();
      interuptionIn = false;
      paintIn = false;
      paintPaused = false;
      bScreenSizeAdjusted = false;
      lLastRun = 0;
   }
   
   /**
    * Nothing happens on null or an empty stack. Otherwise the old top gets afterHide and is
    * popped, then the new screen gets beforeShow and is pushed; resetting lLastRun keeps the
    * switch time out of the next update's elapsed value.
    */
   public synchronized void changeLastActiveScreen(IScreen newScreen)
   {
      if (newScreen == null || activeScreens.size() == 0)
      {
         return;
      }
      
      
      Keys.resetAllPressedKeysAndActions();

      paintPaused = true;
      while(paintIn){
      	System.out.println("wait");
      }

      ((IScreen)activeScreens.lastElement()).afterHide();
      activeScreens.removeElement(activeScreens.lastElement());
      System.gc();
      newScreen.beforeShow();
      activeScreens.addElement(newScreen);
      
      lLastRun = System.currentTimeMillis();
      
      paintPaused = false;
   }
   
   public synchronized void addActiveScreen(IScreen screen)
   {
      if(screen == null)
      	return;
      
      Keys.resetAllPressedKeysAndActions();
      screen.beforeShow();
      activeScreens.addElement(screen);
   }
   
   /**
    * Same pause and wait as changeLastActiveScreen, but it only pops the top screen.
    */
   public synchronized void removeLastActiveScreen()
   {
      if (activeScreens.size() == 0)
      {
         return;
      }

      Keys.resetAllPressedKeysAndActions();
      
      paintPaused = true;
      while(paintIn){
      	System.out.println("wait");
      }

      ((IScreen)activeScreens.lastElement()).afterHide();
      activeScreens.removeElement(activeScreens.lastElement());
      System.gc();
      paintPaused = false;
   }
   
   public void hideNotify()
   {
      // Only the first hide of an interruption stops sound, drops FPS to 10 and calls
      // beforeInteruption; later hides just refresh lHideTime.
      lHideTime = System.currentTimeMillis();
      
      if(interuptionIn == false)
      {
         interuptionIn = true;
         FPS=10;
         if (soundManager != null) {
        	 soundManager.Stop();
         }
         if (activeScreens != null && activeScreens.size()> 0)
            ((IScreen)activeScreens.lastElement()).beforeInteruption();
         lHideTime = System.currentTimeMillis();
      }
   }

   public void showNotify()
   {
      // Shows within 1000 ms of the last hide are ignored once bOk is set, as are shows while the
      // activity reports a locked screen; FPS stays at 10 until pointerPressed restores it.
      if ((bOk && System.currentTimeMillis()-lHideTime<1000) || InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked){
         return;
      }

      if(interuptionIn == true)
      {
         interuptionIn = false;
         
         
         if (activeScreens != null && activeScreens.size()> 0) {
            ((IScreen)activeScreens.lastElement()).afterInteruption();
         }
         repaint();
      }
   }
   
   public boolean isInterrupted()
   {
      return interuptionIn;
   }
   
   public void run()
   {
      long currentTime;
      lLastRun = System.currentTimeMillis();
      
      while(Thread.currentThread() == mainThread)
      {
         Thread.yield();
         
         currentTime = System.currentTimeMillis();

         if (currentTime - lLastRun >= FPS)
         {
            // Until the first paint sizes the screen, the loop only requests repaints, since the
            // stack stays empty until paint pushes ScreenIntro.
            if (bScreenSizeAdjusted == false)
            {
               repaint();
               lLastRun = currentTime;
               continue;
            }
            else if (handsetTilted)
            {
               // lLastRun is not advanced here, so every pass while tilted repaints and no screen
               // is updated.
               repaint();
               continue;
            }
            try{Thread.sleep(10);}catch(Exception ex){}
            
            // Stack changes and paint wait for the updates, and a screen that an update removes is
            // no longer counted.
            synchronized (this)
            {
               for (int i = 0; i < activeScreens.size(); i++)
               {
                  ((IScreen)activeScreens.elementAt(i)).update(currentTime - lLastRun);
               }
            }
            
            if (currentTime > lLastRun)
               lLastRun = currentTime;
           
         }
      }
   }

   private boolean handsetTilted;
   
   public synchronized void paint(Graphics g)
   {
      if (paintPaused == true)
      {
         return;
      }

      // The clip size is taken as the screen size on every paint.
      HEIGHT = g.getClipHeight();
      WIDTH = g.getClipWidth();
      
      // Tilt means the clip orientation differs from the configured size: with 480x800 configured
      // and an 800x480 clip, 480 < 800 and 800 > 480, so the prompt is drawn. When the configured
      // sizes are equal, including both 0, this never triggers.
      if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT)
       || (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT))
      {
         if (handsetTilted == false)
         {
            handsetTilted = true;
         }

         paintResRotation(g);

         //swap width and height
         int h = HEIGHT;
         HEIGHT = WIDTH;
         WIDTH = h;
         
      }
      else
      {
         if (handsetTilted)
         {
            handsetTilted = false;
         }

         // Runs once, on the first paint in the expected orientation; addActiveScreen is
         // synchronized on this canvas, which paint already holds.
         if (bScreenSizeAdjusted == false)
         {
            Resources.initGraphicsDirs(WIDTH, HEIGHT);
            bScreenSizeAdjusted = true;
            addActiveScreen(new ScreenIntro(this));
         }

         if (activeScreens.size() > 0)
         {
         	// paintIn tells stack changes that a paint is running; the count is read once, so a
         	// screen added during this loop is not painted until the next pass.
         	paintIn = true;
         	
            g.setColor(0);
            g.fillRect(0,0,WIDTH,HEIGHT);
            g.setColor(0xffffff);
            
            g.setClip(0, 0, WIDTH, HEIGHT);
           
            int activeScreensCount = activeScreens.size();
            
            for (int i = 0; i < activeScreensCount; i++)
            {
               ((IScreen)activeScreens.elementAt(i)).paint(g);
            }
            
            paintIn = false;
         }
      }
   }
   
   private void paintResRotation(Graphics g)
   {
      g.setClip(0,0,WIDTH,HEIGHT);
      g.setColor(0);
      g.fillRect(0,0,WIDTH,HEIGHT);
      
      // image 0 asks the user to rotate the device
      if (Resources.resImgs[0] == null)
      {
         // This call only loads the image and leaves the screen black; the prompt appears from the
         // next paint.
         Resources.loadImage(0);
      }
      else
      {
         // HCENTER | VCENTER, so the image is centered on the screen.
         g.drawImage(Resources.resImgs[0], WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
   }
   
   public void keyPressed(int keyCode)
   {
      if (handsetTilted)
      {
         return;
      }
      // Keys is updated before the top screen sees a press; on release the order is reversed,
      // screen first and Keys after.
      Keys.keyPressed(keyCode);

      if (activeScreens.size() > 0)
         ((IScreen)activeScreens.lastElement()).keyPressed(keyCode);
   }

   private void onKeyReleased(int keyCode)
   {
      if (activeScreens.size() > 0)
         ((IScreen)activeScreens.lastElement()).keyReleased(keyCode);
      
      Keys.keyReleased(keyCode);
   }
   
   public void keyReleased(int keyCode)
   {
      if (handsetTilted)
      {
         return;
      }
      onKeyReleased(keyCode);
   }
   
   public void pointerPressed(int x, int y)
   {
      if (handsetTilted)
      {
         return;
      }
      
      // Any touch restores the 40 ms interval that hideNotify lowered.
      FPS = 40; // reset FPS
      
      lastPointerPressedX=x;
      lastPointerPressedY=y;
      
      if (activeScreens.size() > 0)
         ((IScreen)activeScreens.lastElement()).pointerPressed(x,y);
	}

   public void pointerDragged(int x, int y)
   {
      if (handsetTilted || activeScreens.size() <= 0)
      {
         return;
      }

   	((IScreen)activeScreens.lastElement()).pointerDragged(x,y);
	}
   
   public void pointerReleased(int x, int y)
   {
      if (handsetTilted || activeScreens.size() <= 0)
      {
         return;
      }

   	((IScreen)activeScreens.lastElement()).pointerReleased(x,y);
	}
}
