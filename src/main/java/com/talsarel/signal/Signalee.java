package com.talsarel.signal;

/**
 * Told that something it follows has happened.
 */
public interface Signalee {
	public void signal();
}
