/*
 * Menu-item form of SortFileAscListener: a selection sorts the results by MainUI.sortFileAsc.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortFileAscMenuListener extends SelectionAdapter {
	SortFileAscMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(MainUI.sortFileAsc);
	}
}
