/*
 * A single-method holder whose value is read with get.
 */
package com.talsarel.ref;

public interface Reference<T> {
	public T get();
}
