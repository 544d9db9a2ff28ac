package com.talsarel.listmodel;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model that shows a java.util.List, which must not change while it is shown.
 */
public class ListModel<E> extends AbstractListModel<E> {
	private final List<E> list;

	public ListModel(List<E> list) {
		this.list = list;
	}

	public int getSize() {
		return list.size();
	}

	public E getElementAt(int index) {
		return list.get(index);
	}
}
