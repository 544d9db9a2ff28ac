package com.talsarel.layout2;

/**
 * How much room a component takes along a strip.
 *
 * FIXED takes the preferred extent, and FIXED_2, FIXED_4 and FIXED_8 add a gap of that many pixels
 * after it. FAT_FILL also takes the room the strip has to spare.
 */
public enum Extent {
	FIXED(0),
	FAT_FILL(0),
	FIXED_2(2),
	FIXED_4(4),
	FIXED_8(8);

	/** Pixels left empty after the component. */
	public final int gap;

	Extent(int gap) {
		this.gap = gap;
	}
}
