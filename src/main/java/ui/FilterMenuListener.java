/*
 * A menu selection opens the filter dialog through MainUI.showFilterDialog; the MainUI argument
 * goes unused.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FilterMenuListener extends SelectionAdapter {
	FilterMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.showFilterDialog();
	}
}
