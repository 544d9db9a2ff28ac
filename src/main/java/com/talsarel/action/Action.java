package com.talsarel.action;

import com.talsarel.Util;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * A Swing action with a name and a tool tip description, whose event calls actionPerformed().
 */
public abstract class Action extends AbstractAction {

   public
   Action(final String name, final String description) {
      super(name);
      putValue(SHORT_DESCRIPTION, description);
   }

   @Override
   public
   void actionPerformed(final ActionEvent e) {
      actionPerformed();
   }

   public abstract
   void actionPerformed();

   /**
    * The action shows url in the desktop's browser, where there is one; a null url shows nothing.
    */
   public static
   Action makeUrlAction(final String name, final URL url) {
      return new Action(name, String.valueOf(url)) {
                @Override
                public
                void actionPerformed() {
                   Util.showUrl(url);
                }
             };
   }
}
