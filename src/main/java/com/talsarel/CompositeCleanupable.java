package com.talsarel;

import java.util.ArrayList;
import java.util.List;

/**
 * A Cleanupable that holds others and cleans them up in the order they were added.
 */
public class CompositeCleanupable implements Cleanupable {

   private final List<Cleanupable> cleanupables = new ArrayList<Cleanupable>();

   public
   void addCleanupable(final Cleanupable cleanupable) {
      cleanupables.add(cleanupable);
   }

   @Override
   public
   void cleanup() {
      for(Cleanupable cleanupable : cleanupables) {
         cleanupable.cleanup();
      }
   }
}
