package com.talsarel.charseq;

/** Character sequence is a key into some mapping data structure,
 *  when you create a Key, you are agreeing to not change its content.
 *  Similar to the contract of the Strings class.
 *  <p>
 *  All char sequence key operations are char-case sensitive.
 */
public abstract class Key
        extends AbstractCharSequence
        implements Comparable<CharSequence> {

    /**
     * Any CharSequence with the same characters is equal, a String included.
     */
    public boolean equals(Object object) {
        if (object instanceof CharSequence) {
            return Util.equals(this, (CharSequence) object);
        }
        return false;
    }

    /** Compare two character sequences char by char,
     *  without conversion to strings.
     */
    public int compareTo(CharSequence that) {
        // Case-sensitive, character by character.
        return Util.compare(this, that, false);
    }

    /**
     * Same 31*h + c formula as String.hashCode, so a Key and a String with equal characters hash
     * alike.
     */
    public int hashCode() {
        return Util.hashCode(this);
    }
}
