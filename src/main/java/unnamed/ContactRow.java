package unnamed;

/* A row that shows its contact's current nickname. */
public final class ContactRow extends ListEntry {
	public final Contact contact;

	public ContactRow(Contact contact) {
		super(contact.nickname, null);
		this.contact = contact;
	}

	public final String toString() {
		return contact.nickname;
	}
}
