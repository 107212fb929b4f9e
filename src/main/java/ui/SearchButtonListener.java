package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Search button: reads Pause and stops the run while one goes, else searches the field's text.
 */
final class SearchButtonListener extends SelectionAdapter {
	@Override
	public final void widgetSelected(SelectionEvent event) {
		// searchEnabled is the stop flag: false while a search or index run goes
		if (!MainUI.searchEnabled) {
			MainUI.instance.stop();
			return;
		}
		MainUI.prepareSearch();
		MainUI.triggerSearch();
	}
}
