package com.talsarel;

import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Look and feel choices.
 */
public class Laf {

   private static final Log LOG = LogFactory.getLog(Laf.class);

   /**
    * Installs Nimbus when this runtime has it; otherwise the current look and feel stays.
    */
   public static
   void setLafNimbus() {
      for(UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
         if ("Nimbus".equals(info.getName())) {
            try {
               UIManager.setLookAndFeel(info.getClassName());
            }
            catch(Exception ex) {
               LOG.warn("Could not set Nimbus " + ex.getMessage());
            }
            return;
         }
      }
   }
}
