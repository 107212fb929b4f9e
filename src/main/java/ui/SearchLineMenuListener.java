package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SearchLineMenuListener extends SelectionAdapter {
	// the selected row is read from MainUI.resultTable; MainUI acts for itself
	SearchLineMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.openSelectedIcon();
	}
}
