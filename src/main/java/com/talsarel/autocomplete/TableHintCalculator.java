package com.talsarel.autocomplete;

/** Implementation that maps letters case-insensitively to
 *  indexes 1..26; all other characters share index 0.
 */
public class TableHintCalculator extends AbstractTableHintCalculator{

    public TableHintCalculator() {
    }

    /**
     * Case is folded, so 'A' and 'a' set the same bits. Digits, spaces and punctuation all share
     * index 0.
     */
    public int index(char ch) {
        if ('a' <= ch && ch <= 'z')
            return 1 + ch - 'a';
        if ('A' <= ch && ch <= 'Z')
            return 1 + ch - 'A';
        return 0;
    }

    public int indexSize() {
        // 27 indexes give a 729-bit hint.
        return 27; // just a-z plus the rest
    }
}
