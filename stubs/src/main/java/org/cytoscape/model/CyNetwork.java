/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.model;

import java.util.List;

public class CyNetwork {
	private final List<CyNode> nodes;
	private final List<CyEdge> edges;
	private final CyTable nodeTable;
	private final CyTable edgeTable;
	private final CyRow row;

	/** The row holds the network's own values, such as its "name". */
	public CyNetwork(List<CyNode> nodes, List<CyEdge> edges, CyTable nodeTable, CyTable edgeTable, CyRow row) {
		this.nodes = nodes;
		this.edges = edges;
		this.nodeTable = nodeTable;
		this.edgeTable = edgeTable;
		this.row = row;
	}

	public List<CyNode> getNodeList() {
		return nodes;
	}

	public List<CyEdge> getEdgeList() {
		return edges;
	}

	public CyTable getDefaultNodeTable() {
		return nodeTable;
	}

	public CyTable getDefaultEdgeTable() {
		return edgeTable;
	}

	/** The network's own row; this stand-in keeps rows only for the network itself. */
	public CyRow getRow(CyNetwork network) {
		return row;
	}
}
