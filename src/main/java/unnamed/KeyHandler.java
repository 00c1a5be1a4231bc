/*
 * ScreenBase asks it first; a true return consumes the press or repeat.
 */
package unnamed;

public interface KeyHandler {
	boolean handleKeyPressed(int key);

	boolean handleKeyInput(Object item, int key);
}
