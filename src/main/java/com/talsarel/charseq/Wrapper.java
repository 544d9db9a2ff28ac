package com.talsarel.charseq;

/** A character sequence that reads through
 *  another, its base.
 */
public abstract class Wrapper
        extends AbstractCharSequence {

    protected final CharSequence base;

    protected Wrapper(CharSequence base) {
        this.base = base;
    }

} // class
