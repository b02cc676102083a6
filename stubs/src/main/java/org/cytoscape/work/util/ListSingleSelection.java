/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.work.util;

import java.util.ArrayList;
import java.util.List;

/** A choice of one value from a list, the first at the start; a value not in the list is refused. */
public class ListSingleSelection<T> {
	private final List<T> values;
	private T selected;

	public ListSingleSelection() {
		this(new ArrayList<T>());
	}

	public ListSingleSelection(List<T> values) {
		this.values = values;
		if (!values.isEmpty())
			selected = values.get(0);
	}

	public void setSelectedValue(T value) {
		if (!values.contains(value))
			throw new IllegalArgumentException(value + " is not in the list");
		selected = value;
	}

	public T getSelectedValue() {
		return selected;
	}
}
