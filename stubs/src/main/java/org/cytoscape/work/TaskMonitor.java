/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.work;

public interface TaskMonitor {
	void setTitle(String title);

	/** Progress from 0 to 1. */
	void setProgress(double progress);
}
