/*
 * Drives the ignore list of alice's account and checks each change against the list the gateway
 * keeps for that account.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import gateway.Gateway;
import shm.mobile.shmessenger.Main;

public class IgnoreListTest extends Booted {
	@Test
	public void addsAndRemovesIgnoredNamesAtTheGateway() {
		List<String> atGateway = Gateway.ignored.get("alice");
		Main.contactList.setSelectedIndex(0);
		choose("Ignore list");
		waitForScreen(IgnoreListScreen.class);
		IgnoreListScreen screen = (IgnoreListScreen) Widget.display.getCurrent();
		assertEquals("spammer", screen.getItem(0).toString());

		choose("Add");
		// An empty name and a cancelled prompt both add nothing, so one row stays.
		answer("", "OK");
		choose("Add");
		answer("troll", "Cancel");
		assertEquals(1, screen.getItemCount());
		choose("Add");
		answer("troll", "OK");
		waitFor(() -> screen.getItemCount() == 2 && atGateway.contains("troll"));

		screen.setSelectedIndex(1);
		choose("Remove");
		// Answering No to the confirmation leaves both rows.
		answer(null, "No");
		assertEquals(2, screen.getItemCount());
		choose("Remove");
		answer(null, "Yes");
		screen.setSelectedIndex(0);
		choose("Remove");
		answer(null, "Yes");
		// Once the list is empty the Remove command goes away, and adding a name brings it back.
		waitFor(() -> screen.getItemCount() == 0 && atGateway.isEmpty() && find(Widget.display, "Remove") == null);
		choose("Add");
		answer("spammer", "OK");
		waitFor(() -> atGateway.contains("spammer") && find(Widget.display, "Remove") != null);
		choose("Back");
		waitFor(() -> Widget.display.getCurrent() == Main.contactList);
	}
}
