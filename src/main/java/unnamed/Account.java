package unnamed;

import java.util.Vector;

public final class Account {
	public boolean enabled;
	/** The protocol index shifted left by 4, or'ed with the account's place in the settings. */
	public final int id;
	public final String name;
	/** Screen names, as Strings. */
	public final Vector ignored = new Vector();
	public boolean online;

	public Account(int id, String name, boolean enabled) {
		this.id = id;
		this.name = name;
		this.enabled = enabled;
	}
}
