/*
 * Menu-item form of SortTypeDescListener: a selection sorts the results by MainUI.sortTypeDesc.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortTypeDescMenuListener extends SelectionAdapter {
	SortTypeDescMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(MainUI.sortTypeDesc);
	}
}
