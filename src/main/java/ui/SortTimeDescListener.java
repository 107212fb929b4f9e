/*
 * Any event this is registered for sorts the results by MainUI.sortTimeDesc.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SortTimeDescListener implements Listener {
	@Override
	public final void handleEvent(Event event) {
		MainUI.sortResults(MainUI.sortTimeDesc);
	}
}
