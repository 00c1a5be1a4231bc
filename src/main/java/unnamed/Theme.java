/*
 * Colour settings as 24-bit RGB integers, in mutable static fields.
 */
package unnamed;

final class Theme {
	static int background = 0xFFFFFF;
	static int textColor = 0x000000;
	static int selectionColor = 0x3060C0;
	static int selectedTextColor = 0xFFFFFF;
}
