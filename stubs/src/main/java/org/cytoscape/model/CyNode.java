/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.model;

public class CyNode {
	private final Long suid;

	public CyNode(Long suid) {
		this.suid = suid;
	}

	public Long getSUID() {
		return suid;
	}
}
