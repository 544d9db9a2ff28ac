package com.talsarel.ints;

/**
 * The ints from start, inclusive, to end, exclusive.
 */
public class Interval {
	public final int start;
	public final int end;

	public Interval(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public String toString() {
		return "[" + start + ", " + end + ")";
	}
}
