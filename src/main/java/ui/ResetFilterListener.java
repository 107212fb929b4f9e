package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Reset: clears the filter and searches the field's text again.
 */
final class ResetFilterListener implements Listener {
	@Override
	public final void handleEvent(Event event) {
		MainUI.initFilterSettings();
		MainUI.resetItem.setEnabled(false);
		MainUI.triggerSearch();
	}
}
