/*
 * Hands typed text on through its single method, filterContacts.
 */
package unnamed;

public interface TextListener {
	void filterContacts(String text);
}
