/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkView {
	CyNetwork getModel();
}
