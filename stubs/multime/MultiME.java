/*
 * Stand-in for the MultiME runtime, which can't be had: the MIDlet's classes report to it as they
 * load, and it only records their names.
 */
package multime;

import java.util.Vector;

public final class MultiME {
	public static final Vector loaded = new Vector();

	public static void classLoaded(String name) {
		loaded.addElement(name);
	}
}
