package com.talsarel.charseq;

public class Util {

    /** @return true if the two character sequences are
     *  the same, char for char (compared from the
     *  last char backwards).
     */
    public static boolean equals(CharSequence seq1, CharSequence seq2) {
        return equals(seq1, seq2, false);
    }

    public static boolean equals(CharSequence seq1, CharSequence seq2, boolean ignoreCase) {
        if (seq1 == seq2) {
            return true;
        }

        // A null sequence counts as length 0, so null equals an empty sequence.
        final int len1 = (null == seq1) ? 0 : seq1.length();
        final int len2 = (null == seq2) ? 0 : seq2.length();

        if (len1 != len2) {
            return false;
        }

        // Compares from the last character backwards.
        for (int i = len1; i-- > 0; ) {
            final char ch1 = seq1.charAt(i);
            final char ch2 = seq2.charAt(i);

            if (ch1 != ch2) {
                // first test the fast solution, then the slower one
                if (!ignoreCase) {
                    return false;
                }

                if (Character.toLowerCase(ch1) != Character.toLowerCase(ch2)) {
                    return false;
                }
            }
        }

        return true;
    } // method

    /** Make an appropriate hash code for the character sequence
     *  interface, if you don't have or don't use java.lang.String.
     *  if two sequences are equal, they will produce the same hash.
     */
    public static int hashCode(CharSequence chars) {
        return hashCode(chars, false);
    }

    /**
     * The ignoreCase variant lowercases each char, matching equals(..., true), which compares
     * lowercased chars.
     */
    public static int hashCode(CharSequence chars, boolean ignoreCase) {
        int hash = 0;
        final int len = chars.length();

        if (ignoreCase) {
            for (int i = 0; i < len; ++i) {
                final char ch = chars.charAt(i);
                hash = 31 * hash + Character.toLowerCase(ch);
            }

        }
        else {
            for (int i = 0; i < len; ++i) {
                final char ch = chars.charAt(i);
                hash = 31 * hash + ch;
            }
        }
        return hash;
    }

    /** Compare two character sequences,
     *  a result of 0 means they are "equal".
     *  If the result is not zero,
     *  the sign is valid (negative means first goes before
     *  second, positive means first follows the second).
     */
    public static int compare(CharSequence seq1, CharSequence seq2, boolean ignoreCase) {
        if (seq1 == seq2) {
            return 0;
        }

        // Null counts as empty here too, so compare(null, "") returns 0.
        final int len1 = (null == seq1) ? 0 : seq1.length();
        final int len2 = (null == seq2) ? 0 : seq2.length();
        final int minLen = Math.min(len1, len2);

        for (int i = 0; i < minLen; ++i) {
            char c1 = seq1.charAt(i);
            char c2 = seq2.charAt(i);
            if (ignoreCase) {
                c1 = Character.toLowerCase(c1);
                c2 = Character.toLowerCase(c2);
            }
            if (c1 != c2) {
                // This is a character difference, not -1 or 1. 'a' against 'c' gives -2.
                return c1 - c2;
            }
        }

        // A shared prefix orders by length, so "ab" against "abc" gives -1.
        return len1 - len2;
    } // method

    //  ========================================
    //  line breaks
    //  ========================================

    public static CharSequence removeLineBreaksWithinParagraphs(CharSequence chars) {
        CharSequence result = null;

        if (null != chars) {
            String text = chars.toString();

            // "\n\r" is replaced before "\r\n", and the scan below only looks for '\n'.
            text = text.replace("\n\r", "\n");
            text = text.replace("\r\n", "\n");
            text = text.replace("\r", "\n");

            StringBuilder b = new StringBuilder();

            final char NL = '\n';
            final int beg = 0;
            final int end = text.length();
            for (int i = beg; i < end; ++i) {
                char ch = text.charAt(i);

                if (ch == NL) {
                    // A newline is kept after another newline, after two spaces, or before
                    // whitespace. So "one\n\ntwo" keeps both newlines, but "one\ntwo" becomes "one
                    // two".
                    boolean prevCharIsNL = (0 <= i - 1) && (text.charAt(i - 1) == NL);
                    boolean prev2CharsAreSpaces = (0 <= i - 2) && (text.charAt(i - 1) == ' ') && (text.charAt(i - 2) == ' ');
                    boolean nextCharIsWhitespace = (i + 1 < end) && (Character.isWhitespace(text.charAt(i + 1)));

                    boolean isEndOfParagraph = prevCharIsNL
                            || prev2CharsAreSpaces
                            || nextCharIsWhitespace;

                    if (isEndOfParagraph) {
                        b.append(ch);  //  therefore a real line-break
                    }

                    else {
                        // soft-wrap or text formatting line-break:
                        // change it to a space unless the result already ends with whitespace
                        int last = b.length() - 1;
                        // Skipping the space when the output already ends in whitespace turns "one
                        // \ntwo" into "one two", not "one  two".
                        boolean lastResultCharIsWhite = (0 <= last) && Character.isWhitespace(b.charAt(last));
                        if (!lastResultCharIsWhite) {
                            b.append(' ');
                        }

                    }
                }
                else {
                    b.append(ch);
                }
            }
            // Returns the StringBuilder itself. Null input returns null.
            result = b;
        }

        return result;

    } // method

} // class
