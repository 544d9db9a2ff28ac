package com.talsarel.layout2;

/**
 * The direction a strip runs in: X left to right, Y top to bottom.
 */
public enum Axis {
	X,
	Y
}
