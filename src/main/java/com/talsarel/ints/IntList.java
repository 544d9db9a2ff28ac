/*
 * Minimal contract for an appendable, indexable list of primitive ints.
 */
package com.talsarel.ints;

public interface IntList {

	public void add(int value); 
	public int get(int index);	
	public int size();
	public int[] toArray();

}
