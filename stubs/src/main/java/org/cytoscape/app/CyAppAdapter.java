/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.app;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewManager;

public interface CyAppAdapter {
	CyApplicationManager getCyApplicationManager();

	CyNetworkViewManager getCyNetworkViewManager();

	CyServiceRegistrar getCyServiceRegistrar();
}
