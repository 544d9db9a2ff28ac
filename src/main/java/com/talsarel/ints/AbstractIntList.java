package com.talsarel.ints;

/**
 * Base class of IntList implementations.
 */
public abstract class AbstractIntList implements IntList {
}
