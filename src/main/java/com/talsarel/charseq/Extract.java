/*
 * Views characters start..end-1 of another sequence by offset and length, validating the range on
 * creation and each index in charAt.
 */
package com.talsarel.charseq;

/** Extract a sub-sequence from an underlying
 *  character sequence.
 */
public class Extract
        extends Wrapper {

    public Extract(CharSequence base, int start, int end) {
        super(base);

        if (start < 0 || start > end || end > base.length()) {
            throw new IndexOutOfBoundsException();
        }

        this.start = start;
        this.length = end - start;
    }

    private int start;
    private int length;

    public int length() {
        return length;
    }

    public char charAt(int index) {
        if (index < 0 || index >= length()) {
            throw new IndexOutOfBoundsException();
        }
        // Shifts by start, e.g. start 2, index 1 reads base position 3.
        return base.charAt(start + index);
    }

} // class
