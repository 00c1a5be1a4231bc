/*
 * ScreenBase calls it with the selected index when fire hits a shown row.
 */
package unnamed;

public interface ListListener {
	void openSelectedContact(int index);
}
