package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Index button: builds the index of every folder set from scratch.
 */
final class IndexButtonListener extends SelectionAdapter {
	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.startIndexing(true, true);
	}
}
