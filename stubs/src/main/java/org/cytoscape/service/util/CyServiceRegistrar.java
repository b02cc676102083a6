/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.service.util;

public interface CyServiceRegistrar {
	<S> S getService(Class<S> serviceClass);
}
