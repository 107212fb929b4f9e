package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Search button: reads Pause and stops the run while one goes, else searches the field's text.
 */
final class SearchButtonListener extends SelectionAdapter {
	@Override
	public final void widgetSelected(SelectionEvent event) {
		// the stop flag is false while a search or index run goes
		if (!MainUI.stopSignal) {
			MainUI.instance.stop();
			return;
		}
		MainUI.prepareSearch();
		MainUI.triggerSearch();
	}
}
