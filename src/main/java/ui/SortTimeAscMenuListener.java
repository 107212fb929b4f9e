/*
 * Menu-item form of SortTimeAscListener: a selection sorts the results by MainUI.sortTimeAsc.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortTimeAscMenuListener extends SelectionAdapter {
	SortTimeAscMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(MainUI.sortTimeAsc);
	}
}
