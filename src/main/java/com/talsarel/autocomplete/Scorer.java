package com.talsarel.autocomplete;

/** Scores a 0..100 value (100 best / perfect)
 *  to a string relative to a target element that
 *  was passed to the implementation in the constructor
 *  (see ctor for details) 
 */
public interface Scorer {
    /**
     * Higher is better. FuzzyMatcher sorts on this value and keeps items within minQuality percent
     * of the top score.
     */
    public int score(String item);
}
