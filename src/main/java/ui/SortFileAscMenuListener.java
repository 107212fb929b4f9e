package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortFileAscMenuListener extends SelectionAdapter {
	private final MainUI ui;

	SortFileAscMenuListener(MainUI ui) {
		this.ui = ui;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(ui, MainUI.sortFileAsc);
	}
}
