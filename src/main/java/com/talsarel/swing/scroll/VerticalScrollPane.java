/*
 * Scroll pane showing a vertical scrollbar always, horizontal never.
 */
package com.talsarel.swing.scroll;

public class VerticalScrollPane extends JScrollPane {
	public VerticalScrollPane() {
		super(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_NEVER);
	}
}
