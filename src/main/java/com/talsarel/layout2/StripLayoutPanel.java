package com.talsarel.layout2;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A JPanel which layouts its contents either vertically or
 * horizontally. This is done using a layout manager called
 * StripLayoutManager.
 *
 * The usual behaviour is that this set of JComponents are
 * placed in a vertical stack with as much extent as they
 * prefer. Differing behaviour can be achieved by using an
 * add() method with a LayoutConstraint. Values for the
 * LayoutConstraint are FIXED and EXPANDABLE.
 *
 * FIXED means to use as much extent as you prefer.
 * EXPANDABLE means to use as much extent as you can.
 *
 */
public class StripLayoutPanel
	extends JPanel
{
	// Placeholders for indicating defaults
	private static final Extent DEFAULT_EXTENT = null;
	/**
	 * The single named extent, next to the null placeholder above.
	 */
	private static final Extent FIXED_EXTENT = Extent.FIXED;

	public StripLayoutPanel(
		Axis axis
	) {
		// Passes the null placeholder as the expandable extent.
		this(axis, DEFAULT_EXTENT);
	}

    public StripLayoutPanel(
        Axis axis,
        Extent defaultExpandableExtent
    ) {
        setLayout(new StripLayoutManager(axis, defaultExpandableExtent));

	}

	public void add(
		JComponent component,
		Extent extent
	) {
		// The casts select Container.add(Component, Object), which hands the extent to the layout
		// manager as the constraint. Without them this call would recurse into itself.
		add((Component) component, (Object) extent);
	}
}
