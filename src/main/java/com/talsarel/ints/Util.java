/*
 * Small integer helpers: truncating division, and clamping a value into a range whose bounds may
 * be given in either order.
 */
package com.talsarel.ints;

public class Util {

    public static int divideIn(int numerator, int denominator) {
    	return numerator / denominator;
    }
    
	/**
	 * Reversed bounds are swapped first; e.g. forceBetween(10, 15, 0) becomes forceBetween(0, 15,
	 * 10) and returns 10.
	 */
	public static int forceBetween(int lower, int value, int upper) {
		if (lower > upper) {
			return forceBetween(upper, value, lower);
		}
		assert(lower <= upper);
		return (value <= lower) ? lower : ((value <= upper) ? value : upper);
	}

}
