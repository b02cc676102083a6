/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.model;

public class CyEdge {
	public static final String SUID = "SUID";

	private final Long suid;
	private final CyNode source;
	private final CyNode target;

	public CyEdge(Long suid, CyNode source, CyNode target) {
		this.suid = suid;
		this.source = source;
		this.target = target;
	}

	public CyNode getSource() {
		return source;
	}

	public CyNode getTarget() {
		return target;
	}

	public Long getSUID() {
		return suid;
	}
}
