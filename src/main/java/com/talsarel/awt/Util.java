package com.talsarel.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

public class Util {

   /**
    * Sets the component and everything below it.
    */
   public static
   void setFocusableDeep(final Component component, final boolean focusable) {
      component.setFocusable(focusable);
      if (component instanceof Container) {
         for(Component child : ((Container) component).getComponents()) {
            setFocusableDeep(child, focusable);
         }
      }
   }

   /**
    * Sizes the window to its screen less the given percentages of the screen's width and height on
    * each side: 25 and 25 give half the screen's width and height.
    */
   public static
   void resizeWindow(final Window window, final int percentW, final int percentH) {
      final
      java.awt.Rectangle screen = window.getGraphicsConfiguration().getBounds();
      window.setSize(screen.width * (100 - 2 * percentW) / 100, screen.height * (100 - 2 * percentH) / 100);
   }

   /**
    * Places the window at the given percentages of the room it leaves free on its screen: 0 is the
    * left or top edge, 100 the right or bottom edge.
    */
   public static
   void moveWindow(final Window window, final int percentX, final int percentY) {
      final
      java.awt.Rectangle screen = window.getGraphicsConfiguration().getBounds();
      final
      int x = screen.x + (screen.width - window.getWidth()) * percentX / 100;
      final
      int y = screen.y + (screen.height - window.getHeight()) * percentY / 100;
      window.setLocation(x, y);
   }
}
