package com.talsarel.signal;

import java.awt.event.ActionEvent;

/**
 * Responds to each action event by just handling the signal() method.
 */
public abstract class ActionListener implements Signalee, java.awt.event.ActionListener {

	public void actionPerformed(ActionEvent e) {
		signal();
	}

	public abstract void signal();
}
