/*
 * Loads the program's texts once, at class initialisation, from a resource of key=value lines into
 * a table. get looks a key up in that table, and format fills numbered markers in a text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/* The texts of the program, read from the strings resource. */
public final class Strings {
	private static final Hashtable table = load("/strings");

	/** Reads a resource of key=value lines. */
	public static Hashtable load(String name) {
		Hashtable result = new Hashtable();
		try {
			InputStream in = Strings.class.getResourceAsStream(name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				bytes.write(b);
			in.close();
			String text = new String(bytes.toByteArray(), "UTF-8");
			for (int start = 0, end; start < text.length(); start = end + 1) {
				// A last line without a newline ends at the text's end. trim then drops the spaces
				// and any carriage return.
				if ((end = text.indexOf('\n', start)) == -1)
					end = text.length();
				String line = text.substring(start, end).trim();
				int eq = line.indexOf('=');
				// A line without '=', or one that starts with it, is skipped. The value keeps any
				// later '='.
				if (eq > 0)
					result.put(line.substring(0, eq), line.substring(eq + 1));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String get(String key) {
		String value = (String) table.get(key);
		// An unknown key is shown as the key itself.
		return value == null ? key : value;
	}

	/** Puts args[i] in place of each %i. */
	public static String format(String text, String[] args) {
		// Example: "%0 of %1" with {"3","5"} gives "3 of 5". Every occurrence of a marker is
		// replaced.
		for (int i = 0; i < args.length; i++) {
			String mark = "%" + i;
			for (int at; (at = text.indexOf(mark)) != -1;)
				text = text.substring(0, at) + args[i] + text.substring(at + mark.length());
		}
		return text;
	}
}
