package com.talsarel.autocomplete;

import java.util.BitSet;

/** Two phase classifier. Firstly, the target can be preprocessed
 *  by comparing a word against a bloom. Secondly, each item
 *  can pass through the bloom and be scored on the number of
 *  hits (greater is better). Later, when sorting, best-on-top.
 *  <p>
 *  The notion is that bloom bits are expressed as a two dimensional quantity,
 *  much like a character digrams lookup table. This is an optimization,
 *  for fastest flexibility, against a target word that occurs once
 *  but may be compared against a list of many items.
 */
public class HintScorer  extends AbstractScorer {

    /**
     * The target hint is computed once here. Each scored item then costs one getHint call and a
     * few bit-set operations.
     */
    public HintScorer(HintCalculator hintCalculator, String target) {
        this.hintCalculator = hintCalculator;
        this.targetHint = hintCalculator.getHint(target);
    }
    private final HintCalculator hintCalculator;
    private final BitSet targetHint;


    /** Score that item against a target word.
     *  Result is a percentage in 0..100.
     */
    public int score(String item) {
        // The table calculators build a new set on every call, so score(BitSet) can modify this
        // one.
        BitSet itemHint = hintCalculator.getHint(item);
        int score = score(itemHint);
        return score;
    }

    /** Score that item against a target word.
     *  Result is a percentage in 0..100.
     *  Note: the given bit set is modified.
     */
    public int score(BitSet itemHintSet) {

        // hits, major misses (target bits not in item) and
        // minor misses (item bits not in target) give a 0-100% result

        int numBitsTarg = targetHint.cardinality();
        // Both cardinalities must be read before the and() below overwrites the item's bits.
        int numBitsItem = itemHintSet.cardinality();

        itemHintSet.and(targetHint);

        int numBitsHits = itemHintSet.cardinality();

        int countHits           = numBitsHits;
        // Target "ab" {1,29} against item "abc" {1,29,56} gives 2 hits, 0 major and 1 minor, so
        // n=2000 and d=21.
        int countMajorMisses    = numBitsTarg - numBitsHits;
        int countMinorMisses    = numBitsItem - numBitsHits;

        assert (0 <= countHits)
                & (0 <= countMajorMisses)
                & (0 <= countMinorMisses);

        int score = score(countHits, countMajorMisses, countMinorMisses);

        return score;
    }
    
}
