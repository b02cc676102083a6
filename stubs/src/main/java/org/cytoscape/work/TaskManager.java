/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.work;

public interface TaskManager<T, C> {
	void execute(TaskIterator iterator);
}
