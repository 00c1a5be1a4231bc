/*
 * Implemented to act on one chosen Contact, such as opening its conversation.
 */
package unnamed;

public interface ContactSelectListener {
	void onContactSelected(Contact contact);
}
