/*
 * A growable list of ints backed by an array. Only the first lengthLogical slots hold elements;
 * the rest is spare capacity. Capacity starts at 16 and doubles whenever an add finds the array
 * full.
 */
package com.talsarel.ints;

public class ArrayIntList extends AbstractIntList  {

	/**
	 * The count of valid elements. Array slots at this index and above are unused capacity.
	 */
	private int lengthLogical = 0; 
	private int[] intArray;

	public ArrayIntList() {
		this(16);
	}

	private ArrayIntList(int initialSize) {
		this(new int[initialSize], 0);
	}

	private ArrayIntList(int[] intArray, int lengthLogical) {
		this.intArray = intArray;
		this.lengthLogical = lengthLogical;
	}

	public void add(int value) {
		// On the 17th add, a 16-slot array grows to 32. The length is raised before set runs, so
		// set's bounds check accepts the new last index.
		if (lengthLogical == intArray.length) {
			int newLength = (intArray.length == 0) ? 1 : intArray.length * 2;
			int[] bigger = new int[newLength]; 
			System.arraycopy(intArray, 0, bigger, 0, intArray.length);
			this.intArray = bigger;
		}
		this.lengthLogical += 1;
		set(lengthLogical-1, value);
	}
	
	public int get(int index) {
		if (index < 0 || index >= lengthLogical) {
			throw new IndexOutOfBoundsException();
		}
		return intArray[index];
	}
	
	/**
	 * Copies only the logical elements, so the caller never holds the internal array.
	 */
	public int[] toArray() {
		int[] copy = new int[lengthLogical]; 
		System.arraycopy(intArray, 0, copy, 0, lengthLogical); 
		return copy; 
	}
	
	public void set(int index, int value) {
		if (index < 0 || index >= lengthLogical) {
			throw new IndexOutOfBoundsException();
		}
		intArray[index] = value; 
	}
	
	public int size() {
		return lengthLogical; 
	}

	
}
