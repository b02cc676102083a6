/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.view.model;

/** Handed to actions by the host; the app calls nothing on it. */
public interface CyNetworkViewManager {
}
