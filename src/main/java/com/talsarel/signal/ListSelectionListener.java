package com.talsarel.signal;

import javax.swing.event.ListSelectionEvent;

/**
 * A simple class that allows clients to respond to particular items being selected in the JTable by just handling
 * the signal() method for each selection event.
 */
public abstract class ListSelectionListener implements Signalee, javax.swing.event.ListSelectionListener {

	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still adjusting are skipped, so signal() runs once
		// per settled change.
		if (! e.getValueIsAdjusting())
			signal();
	}

	public abstract void signal();
}
