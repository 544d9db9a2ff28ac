package com.talsarel;

/**
 * Something that saves or releases what it holds when the application ends. It may be called more
 * than once.
 */
public interface Cleanupable {

   public
   void cleanup();
}
