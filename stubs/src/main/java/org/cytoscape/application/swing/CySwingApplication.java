/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.application.swing;

public interface CySwingApplication {
	void addAction(CyAction action);
}
