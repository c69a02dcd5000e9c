/*
 * Writes each IScreen call as name.call to a list the test passes in, so several screens can share
 * one log and their order can be checked. Updates go instead to their own list together with the
 * time they were given, so log checks do not depend on how many frames ran, and the thread that
 * made the last update is kept.
 */
package sk.minotra.poker;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.poker.screen.IScreen;

/** A screen that writes each call it gets, but update, to a log; updates are kept apart. */
public class RecordingScreen implements IScreen
{
   final String name;
   final List<String> log;
   /**
    * Vector, because the loop thread adds to it while the test thread reads it.
    */
   final List<Long> updates = new Vector<Long>();
   /**
    * volatile, so the test thread sees the newest loop thread after a restart.
    */
   volatile Thread updateThread;

   RecordingScreen(String name, List<String> log)
   {
      this.name = name;
      this.log = log;
   }

   private void record(String call)
   {
      log.add(name + "." + call);
   }

   public void beforeShow() { record("beforeShow"); }
   public void afterHide() { record("afterHide"); }
   public void update(long time) { updates.add(time); updateThread = Thread.currentThread(); }
   public void paint(Graphics g) { record("paint"); }
   public void keyPressed(int keyCode) { record("keyPressed " + keyCode); }
   public void keyReleased(int keyCode) { record("keyReleased " + keyCode); }
   public void pointerPressed(int x, int y) { record("pointerPressed " + x + "," + y); }
   public void pointerDragged(int x, int y) { record("pointerDragged " + x + "," + y); }
   public void pointerReleased(int x, int y) { record("pointerReleased " + x + "," + y); }
   public void beforeInteruption() { record("beforeInteruption"); }
   public void afterInteruption() { record("afterInteruption"); }
}
