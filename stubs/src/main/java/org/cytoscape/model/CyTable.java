/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CyTable {
	private final List<CyColumn> columns = new ArrayList<>();
	private final List<CyRow> rows = new ArrayList<>();

	public CyTable(List<String> columnNames) {
		for (String name : columnNames)
			columns.add(new CyColumn(name));
	}

	public void addRow(CyRow row) {
		rows.add(row);
	}

	public Collection<CyColumn> getColumns() {
		return columns;
	}

	/** The rows whose value in the column equals the given value. */
	public Collection<CyRow> getMatchingRows(String column, Object value) {
		return rows.stream().filter(row -> Objects.equals(row.getAllValues().get(column), value)).collect(Collectors.toList());
	}
}
