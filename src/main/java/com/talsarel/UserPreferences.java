/*
 * Stores per-application settings in the Java user Preferences tree under a node named from the
 * runtime class's package, through typed get/put overloads. Points, rectangles and int arrays are
 * written as bracketed, comma-separated text and read back by a lenient digit scanner. A "soft"
 * folder holds small text files read and written by name. By default it is a subfolder of the
 * system temp directory named after the package, trimmed by deleting the oldest entry once 50
 * exist. cleanup is an empty hook that subclasses may fill.
 */
package com.talsarel;

import com.google.gson.Gson;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserPreferences implements Cleanupable {

   private static final Log LOG = LogFactory.getLog(UserPreferences.class);

   public final Gson GSON = new Gson();

   public final Preferences preferences;

   public
   UserPreferences() {
      // getProject uses getClass(), so a subclass in another package gets its own node; the call
      // runs before subclass fields are initialised.
      final String projectPackageName = getProject();
      System.out.println("projectPackageName=" + projectPackageName);
      // The whole package name, dots included, becomes one child node name under the fixed prefix.
      preferences = Preferences.userRoot().node("com/talsarel/" + projectPackageName);
      System.out.println("preferences=" + preferences);
   }

   @Override
   public
   void cleanup() {
      // Derived may override
   }

   private
   void fixMakeFolder(final File folder) {
      // A plain file sitting at the folder path is deleted first so mkdirs can create a directory
      // there; null is ignored.
      if(null != folder && folder.isFile()) {
         folder.delete();
      }
      if(null != folder && !folder.exists()) {
         folder.mkdirs();
      }
   }

   public
   File getSoftFolder() {
      try {
         // The default argument is computed on every call, even when a path is stored, so the temp
         // subfolder is created and pruned each time.
         final
         File result = get("soft-shared-folder", getSoftFolderDefault());
         fixMakeFolder(result);
         LOG.info("The " + getProject() + " app is using the " + result + " folder");
         return result;
      }
      catch(IOException ex) {
         LOG.warn("The " + getProject() + " app could not make soft, shared folder " + ex.getMessage());
         return null;
      }
   }

   private
   File getSoftFolderDefault() throws IOException {
      // The system temp directory is found by creating a throwaway temp file, taking its parent
      // and deleting the file.
      final
      File pseudoTempFile = File.createTempFile("unused", ".tmp");
      final
      File tempDirectory = pseudoTempFile.getParentFile();
      pseudoTempFile.delete();
      final
      String project = getProject();
      final
      File result = new File(tempDirectory, project);
      fixMakeFolder(result);
      final
      File[] files = result.listFiles();
      final
      int MAX_FILES_IN_SOFT_FOLDER = 50;
      // At most one entry is removed per call. With 52 entries, the one with the smallest
      // lastModified is deleted, leaving 51.
      if (files.length >= MAX_FILES_IN_SOFT_FOLDER) {
         File oldest = files[0];
         for(File file : files) {
            if(oldest.lastModified() > file.lastModified()) {
               oldest = file;
            }
         }
         oldest.delete();
      }
      return result;
   }

   private
   File getSoftFile(final String fileName) {
      final
      File softFolder = getSoftFolder();
      // Null when the soft folder could not be obtained, which readSoftFile turns into its default
      // text.
      final
      File result = (null == softFolder) ? null : new File(softFolder, fileName);
      return result;
   }

   public
   String readSoftFile(final String fileName, final String defaultText) {
      final
      File file = getSoftFile(fileName);
      // The caller's default is returned both when there is no folder and when readAll yields
      // null.
      final
      CharSequence chars = (null == file) ? null : com.talsarel.io.Util.readAll(file, defaultText);
      return (null == chars) ? defaultText : chars.toString();
   }

   public
   void writeSoftFile(final String fileName, final String text) {
      final
      File file = getSoftFile(fileName);
      try {
         com.talsarel.io.Util.write(text, file);
      }
      catch(IOException ex) {
         LOG.warn("Could not writeSoftFile " + file + ' ' + ex.getMessage());
      }
   }

   // Getters are public ...

   public
   String get(final String key) {
      return preferences.get(key, null);
   }

   public
   String get(final String key, final String def) {
      return preferences.get(key, def);
   }

   public
   int get(final String key, final int def) {
      return preferences.getInt(key, def);
   }

   public
   boolean get(final String key, final boolean def) {
      return preferences.getBoolean(key, def);
   }

   public
   Point get(final String key, final Point defaultValue) {
      // Only a value that parses to exactly two ints becomes a Point; anything else gives the
      // default.
      final
      int[] ints = get(key, (int[]) null);
      if (null != ints && 2 == ints.length) {
         return new Point(ints[0], ints[1]);
      }
      else {
         return defaultValue;
      }
   }

   public
   Rectangle get(final String key, final Rectangle defaultValue) {
      final
      int[] ints = get(key, (int[]) null);
      // For example "[10,20,800,600]" becomes Rectangle(10,20,800,600); any other count of ints
      // gives the default.
      if (null != ints && 4 == ints.length) {
         return new Rectangle(ints[0], ints[1], ints[2], ints[3]);
      }
      else {
         return defaultValue;
      }
   }

   public
   int[] get(final String key, final int[] defaultValue) {
      final
      String s = get(key);
      if(null == s) {
         return defaultValue;
      }
      else {
         // Any stored text is accepted, not only the bracket format: each run of digits becomes
         // one int.
         final
         List<Integer> list = parseInts(s);
         final
         int[] ints = new int[list.size()];
         int i = ints.length;
         while (i-- > 0) {
            ints[i] = list.get(i);
         }
         return ints;
      }
   }

   public
   File get(final String key, final File defaultValue) {
      final
      String filePath = get(key);
      final
      File result = (null == filePath) ? null : new File(filePath);
      // A stored path always wins; the default is used only when the key is absent.
      return (null == result) ? defaultValue : result;
   }

   public
   String getProject() {
      return getClass().getPackage().getName();
   }

   private
   List<Integer> parseInts(String s) { // extra space for parsing loop
      final
      List<Integer> results = new ArrayList<Integer>();
      // The added space guarantees a non-digit after the last digit run, so the run is flushed
      // into the list.
      s = s + ' ';
      boolean isDigitPrevious = false;
      long value = 0;
      boolean isNegative = false;
      for(int i = 0; i < s.length(); ++i) {
         final
         char ch = s.charAt(i);
         final
         boolean isDigit = '0' <= ch && ch <= '9';
         if (isDigit) {
            final
            int charValue = ch - '0';
            // The run accumulates in a long capped at Integer.MAX_VALUE. So "99999999999" gives
            // 2147483647, and the same run with '-' gives -2147483647.
            value = (isDigitPrevious) ? (Math.min((10 * value) + charValue, Integer.MAX_VALUE)) : (charValue);
            // A '-' just before a digit run makes it negative, as put writes "[590,-8]".
            isNegative = (isDigitPrevious) ? (isNegative) : (0 < i && '-' == s.charAt(i - 1));
         }
         else if (isDigitPrevious) {
            assert value <= Integer.MAX_VALUE;
            // For example "[590,-8]" yields 590 and -8; "1.5" yields 1 and 5, since '.' just
            // separates runs.
            results.add(new Integer((int) ((isNegative) ? (-value) : (value))));
         }
         else {
            assert !isDigitPrevious && !isDigit;
         }
         isDigitPrevious = isDigit;
      }
      return results;
   }

   // ... Setters are public.

   public
   void put(final String key, final String value) {
      preferences.put(key, value);
   }

   public
   void put(final String key, final int value) {
      preferences.putInt(key, value);
   }

   public
   void put(final String key, final boolean value) {
      preferences.putBoolean(key, value);
   }

   public
   void put(final String key, final Point value) {
      final
      int[] ints = new int[]{value.x, value.y};
      put(key, ints);
   }

   public
   void put(final String key, final Rectangle value) {
      final
      int[] ints = new int[]{value.x, value.y, value.width, value.height};
      put(key, ints);
   }

   public
   void put(final String key, final int[] values) {
      final
      StringBuilder b = new StringBuilder();
      for(int i = 0; i < values.length; ++i) {
         // '[' precedes the first value and ',' each later one: {10,-3} becomes "[10,-3]". An
         // empty array writes "]", which reads back as zero ints.
         b.append((0 == i) ? ('[') : (','));
         b.append(Integer.toString(values[i]));
      }
      b.append(']');
      put(key, b.toString());
   }

   public
   void remove(final String key) {
      preferences.remove(key);
   }

   /** @deprecated - use readSoftFile(String, String) */
   public
   String read(final String fileName, final String defaultText) {
      assert false;
      return readSoftFile(fileName, defaultText);
   }
}
