/*
 * Implemented by objects that can save themselves, reporting failure as an IOException.
 */
package unnamed;

import java.io.IOException;

public interface Persistable {
	void persist() throws IOException;
}
