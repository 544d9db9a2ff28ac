package com.talsarel.autocomplete;

import java.util.BitSet;

/** Abstract class providing Bloom-like filter that is associated
 *  with a specific string-match algorithm and shape parameters
 *  determining the size and shape of its bitset output. Based
 *  on the 2-grams of each string.
 *  <p>
 *  But this bloom filter is not based on hash-algorithms, but
 *  instead on the characters per position. Each character is
 *  converted to an index.
 */
public abstract class AbstractTableHintCalculator implements HintCalculator {

    abstract public int indexSize();

    abstract public int index(char ch);

    /** Heavy-duty creation of an approximate-match filter.
     */
    public synchronized BitSet getHint(String item) {
        BitSet result = getHintImpl(item);
        return result;
    }

    /**
     * Each character sets the bit for the pair (previous index, this index). An empty string
     * yields an empty set.
     */
    private BitSet getHintImpl(String target) {
        // nBits = charTableLength x charTableLength
        final int charTableLength = indexSize();
        final int nBits = charTableLength * charTableLength;
        BitSet result = new BitSet(nBits);
        // raw concatenated 2-grams
        final int length = target.length();
        // Starting at 0 pairs the first character with index 0, so a leading character also sets a
        // bit in row 0.
        int previousCharIndex = 0;
        for (int i = 0; i < length; ++i) {
            final char ch = target.charAt(i);
            final int charIndex = index(ch);
            // An index outside 0..indexSize()-1 would spill into another row or past nBits.
            assert (0 <= charIndex) && (charIndex < charTableLength);

            // With 27 indexes, "ab" sets bit 0*27+1 = 1, then bit 1*27+2 = 29.
            final int rowOffset = charTableLength * previousCharIndex;
            final int colOffset = charIndex;
            int bitIndex = rowOffset + colOffset;
            assert bitIndex < nBits;

            result.set(bitIndex);
            previousCharIndex = charIndex;
        }
        return result;
    } // method
}
