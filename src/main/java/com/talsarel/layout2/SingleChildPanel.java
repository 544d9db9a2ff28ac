/*
 * Holds at most one child, centred in a BorderLayout. setChild removes whatever is there before
 * adding the new child, and addImpl asserts that each add comes from setChild into an empty panel.
 */
package com.talsarel.layout2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A simple JPanel that lets you throw 1 thing inside of it.
 */
public class SingleChildPanel<E extends Container> extends JPanel {
	private E child;
	private boolean inSetChild = false;		// Dumb hack, to enforce usage of setChild()

	public SingleChildPanel() {
		setLayout(new BorderLayout());
	}

	public SingleChildPanel(E initialChild) {
		this();
		setChild(initialChild);
	}

	public void setChild(E child) {
		removeAll();

		if (child != null) {
			assert com.talsarel.Util.isGuiThread();
			// The flag lets the add below pass the assertion in addImpl. Clearing it right after
			// makes any other add fail that assertion when assertions are on.
			inSetChild = true;
			add(child, BorderLayout.CENTER);
			this.child = child;
			inSetChild = false;
		}

		revalidate();
		repaint();
	}

	protected void addImpl(Component component, Object constraints, int index) {
		assert getComponentCount() == 0;
		assert inSetChild : "Don't add, use setChild";

		super.addImpl(component, constraints, index);
	}
}
