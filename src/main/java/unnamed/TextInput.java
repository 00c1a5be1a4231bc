/*
 * Edits the text of the field in target: key codes -8 and 8 delete its last character, and
 * printable ASCII is appended. Other keys return false.
 */
package unnamed;

/* The text entry of the focused input field. */
final class TextInput {
	static InputField target;

	static boolean keyPressed(int key) {
		if (key == -8 || key == 8) {
			String text = target.getText();
			if (text.length() > 0)
				target.setText(text.substring(0, text.length() - 1));
		} else if (key >= 32 && key < 127)
			keyTyped(key);
		else
			return false;
		return true;
	}

	static void keyTyped(int key) {
		target.setText(target.getText() + (char) key);
	}
}
