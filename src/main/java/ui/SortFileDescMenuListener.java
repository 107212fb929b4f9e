package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortFileDescMenuListener extends SelectionAdapter {
	private final MainUI ui;

	SortFileDescMenuListener(MainUI ui) {
		this.ui = ui;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(ui, MainUI.sortFileDesc);
	}
}
