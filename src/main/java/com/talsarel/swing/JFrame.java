package com.talsarel.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A JFrame whose content is one central view.
 */
public class JFrame extends javax.swing.JFrame {

	public void addComponents(JComponent center) {
		getContentPane().add(center, BorderLayout.CENTER);
	}
}
