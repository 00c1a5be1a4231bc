package unnamed;

public final class Contact {
	/** The id of the account the contact belongs to. */
	public final int group;
	public final String id;
	public String nickname;

	public Contact(int group, String id, String nickname) {
		this.group = group;
		this.id = id;
		this.nickname = nickname;
	}

	public final boolean sameAs(Contact other) {
		return group == other.group && id.equals(other.id);
	}
}
