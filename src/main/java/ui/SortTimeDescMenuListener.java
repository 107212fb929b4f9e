/*
 * Menu-item form of SortTimeDescListener: a selection sorts the results by MainUI.sortTimeDesc.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortTimeDescMenuListener extends SelectionAdapter {
	SortTimeDescMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(MainUI.sortTimeDesc);
	}
}
