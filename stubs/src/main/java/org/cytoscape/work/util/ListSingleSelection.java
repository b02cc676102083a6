/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.work.util;

import java.util.List;

/** A choice of one value from a list, the first at the start; a value not in the list still becomes the selection. */
public class ListSingleSelection<T> {
	private T selected;

	public ListSingleSelection() {
	}

	public ListSingleSelection(List<T> values) {
		if (!values.isEmpty())
			selected = values.get(0);
	}

	public void setSelectedValue(T value) {
		selected = value;
	}

	public T getSelectedValue() {
		return selected;
	}
}
