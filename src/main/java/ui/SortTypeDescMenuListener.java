package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortTypeDescMenuListener extends SelectionAdapter {
	private final MainUI ui;

	SortTypeDescMenuListener(MainUI ui) {
		this.ui = ui;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.sortResults(ui, MainUI.sortTypeDesc);
	}
}
