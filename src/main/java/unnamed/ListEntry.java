package unnamed;

import javax.microedition.lcdui.Image;

/* A row of a list: its text, and an icon or null. */
public class ListEntry {
	private final String text;
	final Image icon;

	public ListEntry(String text, Image icon) {
		this.text = text;
		this.icon = icon;
	}

	public String toString() {
		return text;
	}
}
