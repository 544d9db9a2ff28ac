package com.talsarel.autocomplete;

import java.util.BitSet;

/**
 * HintScorer builds both the target's bits and each item's bits with one calculator, so the two
 * sets line up bit for bit.
 */
public interface HintCalculator {
    /** Computes the approximate-match bit hint for the given string.
     */
    public BitSet getHint(String item);
}
