/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.model;

import java.util.Map;

/** One row of a table: column name to value. */
public class CyRow {
	private final Map<String, Object> values;

	public CyRow(Map<String, Object> values) {
		this.values = values;
	}

	public <T> T get(String column, Class<? extends T> type) {
		return type.cast(values.get(column));
	}

	public Map<String, Object> getAllValues() {
		return values;
	}
}
