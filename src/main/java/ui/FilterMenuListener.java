package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FilterMenuListener extends SelectionAdapter {
	private final MainUI ui;

	FilterMenuListener(MainUI ui) {
		this.ui = ui;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.showFilterDialog(ui);
	}
}
