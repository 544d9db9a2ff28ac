package com.talsarel.charseq;

/** {@link AbstractCharSequence}, abstract base class meets minimum
 *  requirements of a {@link CharSequence} implementation.
 */
public abstract class AbstractCharSequence implements CharSequence {
    public abstract int length();

    public abstract char charAt(int index);

    /**  Builds a string from the characters of this sequence.
     */
    public String toString() {
        // Copies through charAt each time, so every call costs time linear in length().
        StringBuffer b = new StringBuffer();
        int length = length();

        for (int i = 0; i < length; ++i) {
            b.append(charAt(i));
        }

        return b.toString();
    }

    /**
     * Returns a view that reads through this sequence rather than a copy.
     */
    public CharSequence subSequence(int start, int end) {
        return new Extract(this, start, end);
    }
}
