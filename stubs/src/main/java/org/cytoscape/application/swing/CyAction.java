/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.application.swing;

import javax.swing.Action;

public interface CyAction extends Action {
}
