/*
 * Selects every row of the result table from the menu, then MainUI.updateSelection refreshes
 * whatever depends on the selection.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectAllMenuListener extends SelectionAdapter {
	private final MainUI ui;

	SelectAllMenuListener(MainUI ui) {
		this.ui = ui;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.resultTable.selectAll();
		ui.updateSelection();
	}
}
