/*
 * Builds the application shell: the constructor creates the Exit, Help and Home actions and a
 * composite of cleanup tasks, and registers a shutdown hook that runs those tasks. Frames made
 * through makeFrame restore their last bounds from user preferences and register a task that saves
 * the bounds again. Closing such a frame calls doCleanupAndExit. That method adds this object as a
 * cleanup task, runs every task and exits the JVM, which also fires the hook. Home and Help URLs
 * are derived from one character-transformed literal, with the package name appended for Help.
 */
package com.talsarel;

import com.talsarel.action.Action;
import com.talsarel.layout2.Axis;
import com.talsarel.layout2.Extent;
import com.talsarel.layout2.StripLayoutManager;
import com.talsarel.swing.JFrame;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Extends UserPreferences to get the typed get/put used for frame bounds; as a Cleanupable it can
 * also be added to its own composite at exit.
 */
public class Main extends UserPreferences {

   /**
    * Shared generator, used here to vary where a new frame is first placed.
    */
   public static final Random RANDOM = new Random();

   public final Action EXIT_ACTION;
   public final Action HELP_ACTION;
   public final Action HOME_ACTION;

   /**
    * Collects every Cleanupable passed to addCleanupable, including each frame's bounds saver;
    * both the shutdown hook and doCleanupAndExit run it.
    */
   private final CompositeCleanupable cleanupable;

   public
   Main() {
      this(null);
   }

   public
   Main(final String buildVersion) {
      if (null != buildVersion) {
         System.out.println("Build " + buildVersion);
      }
      System.out.println(Util.memory());
      try {
         System.setSecurityManager(null);
      }
      catch(AccessControlException okay) {
         // Ignored when not permitted.
      }
      // URLs are resolved once, here; a home address that fails to parse leaves the Home action
      // with a null URL.
      EXIT_ACTION = makeExitAction();
      HELP_ACTION = makeHelpAction();
      HOME_ACTION = makeHomeAction();
      cleanupable = new CompositeCleanupable();
      // The hook runs on any JVM shutdown, including the System.exit in doCleanupAndExit, so the
      // composite cleanup runs again there before the beep and log line.
      final
      Thread shutdownThread = new Thread() {
                                 @Override
                                 public
                                 void run() {
                                    cleanupable.cleanup();
                                    Toolkit.getDefaultToolkit().beep();
                                    System.out.println("ShutdownHook.cleanup");
                                 }
                              };
      try {
         Runtime.getRuntime().addShutdownHook(shutdownThread);
      }
      catch(SecurityException unsigned) {
         // Ignored when not permitted.
      }
   }

   public
   JPanel makeHomeHelpExitBar() {
      final
      JPanel buttonBar = new JPanel(new StripLayoutManager(Axis.X));
      buttonBar.add(new JButton(HOME_ACTION), Extent.FIXED);
      buttonBar.add(new JButton(HELP_ACTION), Extent.FAT_FILL);
      buttonBar.add(new JButton(EXIT_ACTION));
      com.talsarel.awt.Util.setFocusableDeep(buttonBar, false);
      return buttonBar;
   }

   public
   void addCleanupable(final Cleanupable cleanupable) {
      this.cleanupable.addCleanupable(cleanupable);
   }

   public
   class CleanupAndExitAction extends Action {

      public
      CleanupAndExitAction() {
         super("Exit", "End this application.");
      }

      @Override
      public
      void actionPerformed() {
         doCleanupAndExit();
      }
   }

   protected
   void listenForClosing(final Window window) {
      window.addWindowListener(
         new WindowAdapter() {
            @Override
            public
            void windowClosing(final WindowEvent e) {
               handleWindowClosing();
            }
         }
      );
   }

   protected
   JFrame makeFrame(
      final String frameTitle,
      final JComponent center,
      final int percentW,
      final int percentH) {
      // Swing components must be built on the event thread; the assertion only checks this when
      // assertions are enabled.
      assert SwingUtilities.isEventDispatchThread();
      final
      String muffinKey = "frame_xywh";
      final
      JFrame frame = makeFrameInternal(frameTitle, center, percentW, percentH, muffinKey);
      listenForClosing(frame);
      return frame;
   }

   private
   JFrame makeFrameInternal(
      final String frameTitle,
      final JComponent centerView,
      final int percentW,
      final int percentH,
      final String muffinKey) {
      final
      JFrame frame = new JFrame();
      // The task reads the frame's bounds when cleanup runs, not now. put(String, Rectangle)
      // stores them as text such as "[10,20,800,600]".
      addCleanupable(
         new Cleanupable() {
            @Override
            public
            void cleanup() {
               put(muffinKey, frame.getBounds());
            }
         }
      );
      frame.setTitle(frameTitle);
      frame.addComponents(centerView);
      // A null default means a missing entry, or one that does not parse to exactly four ints,
      // yields null and takes the pack-and-place branch.
      final
      Rectangle defaultBounds = null;
      final
      Rectangle bounds = get(muffinKey, defaultBounds);
      final
      int MARGIN = 64;
      // Stored bounds are used when both sides exceed 64 px. When nothing is stored, or a side is
      // 64 px or less, the frame is packed, sized by percent and placed.
      if (null != bounds && bounds.height > MARGIN && bounds.width > MARGIN) {
         final
         com.talsarel.awt.Rectangle rFrame = new com.talsarel.awt.Rectangle(bounds);
         final
         com.talsarel.awt.Rectangle rScreen =
            new com.talsarel.awt.Rectangle(frame.getGraphicsConfiguration().getBounds());
         // Shrinks the usable screen area by the margin, with zero for the first argument. The
         // checks below clamp against this inset area rather than the raw screen.
         rScreen.inset(0, MARGIN, MARGIN, MARGIN);
         // Each check moves only the offending edge, so part of the frame stays on screen. For
         // example, if the inset right edge is 1856, a frame whose left edge is 3000 is moved so
         // its left edge is 1856.
         if(rFrame.t() < rScreen.t()) {
            rFrame.moveTopTo(rScreen.t());
         }
         if(rFrame.t() > rScreen.b()) {
            rFrame.moveTopTo(rScreen.b());
         }
         if(rFrame.l() > rScreen.r()) {
            rFrame.moveLeftTo(rScreen.r());
         }
         if(rFrame.r() < rScreen.l()) {
            rFrame.moveRightTo(rScreen.l());
         }
         frame.setBounds(rFrame);
      }
      else {
         frame.pack();
         com.talsarel.awt.Util.resizeWindow(frame, percentW, percentH);
         // nextInt(41) yields 0..40, so moveWindow receives a value in 30..70 and one in 20..60.
         com.talsarel.awt.Util.moveWindow(frame, (30 + RANDOM.nextInt(41)), (20 + RANDOM.nextInt(41)));
      }
      return frame;
   }

   protected
   void handleWindowClosing() {
      doCleanupAndExit();
   }

   public
   void doCleanupAndExit() {
        // Adding this object makes its cleanup() override run together with the other registered
        // tasks, such as the frame-bounds savers.
        addCleanupable(this);
        cleanupable.cleanup();
        // Status 0; exiting starts the shutdown hook registered in the constructor.
        System.exit(0);
   }

   public
   URL getHelpUrlOrNull() {
      return getCodeBaseUrlOrNull();
   }

   public
   String getHome() {
      // Each character of the literal is XORed with 3, walking from the end, to form the home
      // address text that getHomeUrl and getCodeBaseUrl start from.
      final
      StringBuilder b = new StringBuilder("kwws9,,ttt-alaajmdplewtbqf-`ln");
      int i = b.length();
      while(i-- > 0) {
         b.setCharAt(i, (char) (b.charAt(i) ^ 3));
      }
      return b.toString();
   }

   public
   URL getHomeUrl() throws MalformedURLException {
      return new URL(getHome());
   }

   public
   URL getHomeUrlOrNull() {
      try {
         return getHomeUrl();
      }
      catch(MalformedURLException e) {
         // The failure is only printed; the null return gives the Home action no URL.
         e.printStackTrace();
         return null;
      }
   }

   private
   Action makeExitAction() {
      return new CleanupAndExitAction();
   }

   private
   Action makeHelpAction() {
      return Action.makeUrlAction("Help", getHelpUrlOrNull());
   }

   private
   Action makeHomeAction() {
      final URL homeUrlOrNull = getHomeUrlOrNull();
      return Action.makeUrlAction("Home", homeUrlOrNull);
   }

   private
   URL getCodeBaseUrl() throws MalformedURLException {
      // The help address is the home address, a '/' and the package name from getProject.
      return new URL(getHome() + '/' + getProject());
   }

   private
   URL getCodeBaseUrlOrNull() {
      try {
         return getCodeBaseUrl();
      }
      catch(Throwable ignore) {
         return null;
      }
   }

   public static
   void main(final String[] args) throws Exception {
      // Constructing Main also registers the shutdown hook, so the beep and "ShutdownHook.cleanup"
      // line follow when this method ends.
      final
      Main main = new Main();
      System.out.println("getCodeBaseUrlQuietly() |" + main.getCodeBaseUrlOrNull() + '|');
   }
}
