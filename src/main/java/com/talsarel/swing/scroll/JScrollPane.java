/*
 * A Swing scroll pane that uses a plain JViewport and has shorthand methods for reading, setting
 * and positioning the viewed component.
 */
package com.talsarel.swing.scroll;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JViewport;

public class JScrollPane extends javax.swing.JScrollPane {
	/**
	 * The vertical policy comes first, in the same order as the superclass constructor.
	 */
	public JScrollPane(int verticalPolicy, int horizontalPolicy) {
		super(verticalPolicy, horizontalPolicy);
	}

	public Component getViewportView() {
		// Returns null when no viewport exists.
		return viewport == null ? null : viewport.getView();
	}

	public Component getView() {
		return getViewportView();
	}

	public void setView(Component component) {
		setViewportView(component);
	}

	public void setViewPosition(Point point) {
		viewport.setViewPosition(point);
	}

	/**
	 * Returns a plain JViewport.
	 */
	protected JViewport createViewport()
	{
		return new JViewport();
	}
}
