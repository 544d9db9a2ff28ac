/*
 * A JCheckBox built from its text and initial selection that reads and writes selection through
 * its button model and uses its text as its string form.
 */
package com.talsarel.swing;

import java.awt.Dimension;

import javax.swing.JCheckBox;

/**
 * A simple, hopefully better behaved, JCheckBox.
 */
public class CheckBox extends JCheckBox {
	public CheckBox(String pText, boolean isSelected) {
		super(pText);
		setSelected(isSelected);
	}

	public boolean isSelected() {
		return getModel().isSelected();
	}

	public void setSelected(boolean b) {
		getModel().setSelected(b);
	}

	public String toString() {
		return getText();
	}

	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		// The largest short width lets stretching layouts widen the box, while the height stays as
		// Swing reports it.
		size.width = Short.MAX_VALUE;
		return size;
	}
}
