/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.app.swing;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.swing.CySwingApplication;

public interface CySwingAppAdapter extends CyAppAdapter {
	CySwingApplication getCySwingApplication();
}
