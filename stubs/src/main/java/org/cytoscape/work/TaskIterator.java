/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The tasks of one job, run in the order they were appended. */
public class TaskIterator implements Iterable<AbstractTask> {
	private final List<AbstractTask> tasks = new ArrayList<>();

	public void append(AbstractTask task) {
		tasks.add(task);
	}

	@Override
	public Iterator<AbstractTask> iterator() {
		return tasks.iterator();
	}
}
