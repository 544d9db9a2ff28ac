/*
 * Static helpers shared across the program: a SHA1PRNG SecureRandom, a UTF-8 charset and date
 * formats, and a byte-count formatter with K, M, G and T suffixes used to report heap memory.
 * Other helpers open URLs in the desktop browser and strip delimited spans from strings. The rest
 * run tasks on the Swing event thread, either immediately when already on it, queued, or after a
 * delay.
 */
package com.talsarel;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Util {

   private static final Log LOG = LogFactory.getLog(Util.class);

   public static final SecureRandom SECURE_RANDOM = makeSecureRandom();

   public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

   public static
   SecureRandom makeSecureRandom() {
      try {
         // If the algorithm is unavailable, the assertion fires only with assertions enabled;
         // otherwise null is returned, and SECURE_RANDOM is then null.
         return SecureRandom.getInstance("SHA1PRNG");
      }
      catch(NoSuchAlgorithmException ex) {
         assert false;
         return null;
      }
   }

   public static final SimpleDateFormat DATE      = new SimpleDateFormat("yyyy.MM.dd");
   public static final SimpleDateFormat TIME      = new SimpleDateFormat( "HH:mm:ss");
   public static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss");

   public static
   String getKMGTString(final long value) {
      return getKMGTString(value, 2);
   }

   public static
   String getKMGTString(long value, final int minDigits) {

      if (value < 0) {
         throw new IllegalArgumentException();
      }
      if(!(1 <= minDigits && minDigits <= 32)) {
         throw new IllegalArgumentException();
      }
      // factor is 1024 times ten to the power minDigits - 1; with the default minDigits 2 it is
      // 10240.
      long factor = 1024; {
         for(int i = minDigits; i-- > 1; ) {
            factor *= 10;
         }
      }

      // Each step below divides by 1024 with a shift until the value drops under factor. For
      // example, 5,000,000 becomes 4882 and prints "4882 K". A value already under factor prints
      // with a trailing space in place of a unit.
      if(value < factor) {
         return String.valueOf(value) + ' ';
      }
      value >>= 10;
      if(value < factor) {
         return String.valueOf(value) + " K";
      }
      value >>= 10;
      if(value < factor) {
         return String.valueOf(value) + " M";
      }
      value >>= 10;
      if(value < factor) {
         return String.valueOf(value) + " G";
      }
      value >>= 10;
      // Whatever remains after four shifts is reported in T, however large.
      return String.valueOf(value) + " T";
   }

   public static final Comparator STRING_COMPARATOR =
      new Comparator() {
         @Override
         public
         int compare(final Object o1, final Object o2) {
            return o1.toString().compareTo(o2.toString());
         }
      };

   private static SoftReference<Font[]> FONTS = new SoftReference<Font[]>(null);

   /** @return boolean indication that url was displayed */
   public static
   boolean showUrl(final URL url) {
      try {
         // A null url returns false without calling showUri; a URL that cannot become a URI is
         // logged and also returns false.
         return (null != url) && showUri(url.toURI());
      }
      catch(URISyntaxException ex) {
         LOG.warn(ex);
         return false;
      }
   }

   /** @return boolean indication that url was displayed */
   public static
   boolean showUri(final URI uri) {
      try {
         // A desktop that has no browser counts as no desktop.
         Desktop desktop = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)
            ? Desktop.getDesktop() : null;
         if (null == desktop) {
            return false;
         }
         desktop.browse(uri);
         return true;
      }
      catch(IOException ex) {
         return false;
      }
   }

   public final static Runtime RUNTIME = Runtime.getRuntime();

   public static
   long maxTotalMemory() {
      final boolean isJvmHeapSpaceLimited = RUNTIME.maxMemory() < Long.MAX_VALUE;
      // maxMemory reports Long.MAX_VALUE when the heap has no limit, and then the currently
      // allocated total is used instead.
      return isJvmHeapSpaceLimited ? RUNTIME.maxMemory() : RUNTIME.totalMemory();
   }

   public static
   CharSequence memory() {
      final
      StringBuilder b = new StringBuilder();
      b.append("freeMemory=");
      b.append(getKMGTString(RUNTIME.freeMemory()));
      b.append(" out of ");
      b.append(getKMGTString(maxTotalMemory()));
      return b;
   }

   public final static File[] EMPTY = new File[0];

   /** left-right-inclusive */
   public static
   String removeParenthetical(String s, final char ch0, final char ch1) {
      // Identical open and close characters cannot nest, so they are handled as quotes.
      if(ch0 == ch1) {
         return removeQuoted(s, ch0);
      }
      else {
         if(null == s) return null;
         // Single removals repeat until the length stops shrinking: "a(b(c)d)e" becomes "a(bd)e",
         // then "ae".
         while (true) {
            final
            int previousLength = s.length();
            s = removeOneParenthetical(s, ch0, ch1);
            if (s.length() < previousLength) {
               continue;
            }
            break;
         }
         return s;
      }
   }

   private static
   String removeOneParenthetical(final String s, final char ch0, final char ch1) {
      if(null == s) throw new IllegalArgumentException();
      if(ch0 == ch1) throw new IllegalArgumentException();
      int i0 = s.indexOf(ch0); {
         if(i0 < 0) {
            return s;
         }
      }
      // A later ch0 moves the start, so the innermost pair is removed first. With no ch1 after it,
      // the string is returned unchanged, which ends the caller's loop.
      for(int i = i0 + 1; i < s.length(); ++i) {
         final
         char ch = s.charAt(i);
         if (ch == ch0) {
            i0 = i;
         }
         else if (ch == ch1) {
            final
            int i1 = i;
            return s.substring(0, i0) + s.substring(i1 + 1, s.length());
         }
      }
      return s;
   }

   public static
   String removeQuoted(String s, final char ch) {
      boolean isShorter;
      if(null == s) return null;
      // Each pass removes text from one ch to the next, both included. For example, "a'b'c'd"
      // becomes "ac'd", and the lone remaining quote is left as is.
      do {
         final
         int i0 = s.indexOf(ch); {
            if (i0 < 0) {
               return s;
            }
         }
         final
         int i1 = s.indexOf(ch, i0 + 1); {
            if (i1 < 0) {
               return s;
            }

            assert 0 <= i0;
            assert i0 < i1;
         }
         final
         int preLength = s.length();
         s = s.substring(0, i0)
                 +
                 s.substring(i1 + 1, s.length());
         isShorter = s.length() < preLength;
      }
      while(isShorter);
      return s;
   }

   public static
   boolean isGuiThread() {
      return SwingUtilities.isEventDispatchThread();
   }

   public static
   boolean isBackThread() {
      return !isGuiThread();
   }

   public static
   void runInGui(final Runnable runnable) {
      // On the event thread the task runs at once, before the caller continues; from other threads
      // it is queued instead.
      if (isGuiThread()) {
         runnable.run();
      }
      else {
         SwingUtilities.invokeLater(runnable);
      }
   }

   public static
   void runInGuiLater(final Runnable runnable) {
      SwingUtilities.invokeLater(runnable);
   }

   public static
   void runInGuiLater(final int delay, final Runnable runnable) {
      // A Swing Timer fires its listener on the event thread after delay milliseconds; turning off
      // repeats makes it run the task once.
      final
      Timer timer = new Timer(delay, new ActionListener() {
                                public
                                void actionPerformed(final ActionEvent e) {
                                   runnable.run();
                                }
                             });
      timer.setRepeats(false);
      timer.start();
   }
}
