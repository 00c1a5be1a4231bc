/*
 * Holds a single info alert, built once when the class loads, with localized text.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class Alerts {
	static final Alert noAccounts = new Alert(null, Strings.get("newIMMsgNoAccounts"), null, AlertType.INFO);
}
