/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.model;

public class CyColumn {
	private final String name;

	public CyColumn(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
