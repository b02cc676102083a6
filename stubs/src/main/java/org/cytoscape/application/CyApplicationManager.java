/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.application;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

public interface CyApplicationManager {
	CyNetwork getCurrentNetwork();

	CyNetworkView getCurrentNetworkView();
}
