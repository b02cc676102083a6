/* Stand-in for the Cytoscape host, not its real API: only what this app calls. */
package org.cytoscape.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A task field that the host's settings dialog fills in, found by its description. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Tunable {
	String description();

	String[] groups() default {};
}
