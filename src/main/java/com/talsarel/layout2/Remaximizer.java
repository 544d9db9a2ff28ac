package com.talsarel.layout2;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * This wrapper for a JComponent overrides the getMaximumSize method such that we can continue to hold the preferred size
 * of the child component down, but still can give it an expanded maximum size.
 */
public class Remaximizer extends SingleChildPanel<JComponent> {
	/**
	 * Both factors multiply the child's preferred size; neither is checked, so zero gives a zero
	 * maximum.
	 */
	private final int factorX;
	private final int factorY;

	public static JComponent wrap(JComponent component, int factorX, int factorY) {
		return new Remaximizer(component, factorX, factorY);
	}

	/**
	 * Constructor.
	 *
	 * @param component Component to throw inside of this object.
	 * @param factorX expansion factor on the X axis
	 * @param factorY expansion factor on the Y axis
	 */
	public Remaximizer(JComponent component, int factorX, int factorY) {
		super(component);
		this.factorX = factorX;
		this.factorY = factorY;
	}

	@Override
	public Dimension getMaximumSize() {
		// Starts from the preferred size, not the maximum, so the maximum is a multiple of it:
		// preferred 100x20 with factors 3 and 1 gives 300x20.
		Dimension size = super.getPreferredSize();
		size.width *= factorX;
		size.height *= factorY;
		return size;
	}
}
