package unnamed;

public final class Protocols {
	public static final String[] names = { "ICQ", "MSN", "AIM", "Jabber" };
	/** Bit 32: a conversation can be opened with any id. */
	public static final int[] capabilities = { 32, 32, 0, 32 };
}
