package com.talsarel.charseq;

import com.talsarel.ints.Interval;
import com.talsarel.parse.Tokenizer;

/** {@link WordList} provides a {@link CharSequence} for
 *  each word the tokenizer finds in a given text.
 */
public class WordList {
    /**
     * The tokenizer's array holds two ints per word: the start offset, then the length.
     */
    public WordList(CharSequence text, Tokenizer tokenizer) {
        source = text;

        // offsets array, two entries per word:
        // +0 = word start offset
        // +1 = word length
        offsets = tokenizer.getContentOffsetAndLength(text);
    }

    private final CharSequence source;
    private final int[] offsets;

    public int size() {
        // Halves the array length, because each word takes two entries.
        int result = //   offsets.length / 2
                offsets.length >> 1;
        return result;
    }

    public Interval getOffsets(int wordIndex) {
        // Word i uses offsets[2i] and offsets[2i+1], so word 3 reads entries 6 and 7.
        wordIndex <<= 1;
        int start = offsets[wordIndex];
        int length = offsets[wordIndex + 1];
        // End is start plus length.
        return new Interval(start, start + length);
    }

    public CharSequence getWord(int wordIndex) {
        wordIndex <<= 1;
        int start = offsets[wordIndex];
        int length = offsets[wordIndex + 1];
        // Returns a subsequence of the source text, not a separately built string.
        return source.subSequence(start, start + length);
    }
}
