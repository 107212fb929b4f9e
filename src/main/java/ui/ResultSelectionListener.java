package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

/**
 * Selecting rows shows "N fileselected", turns the file buttons on and shows the clicked row's
 * text in the viewer, as the Text view does.
 */
final class ResultSelectionListener extends SelectionAdapter {
	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.updateSelection();
		int count = MainUI.resultTable.getSelectionCount();
		if (count > 0 && event.item instanceof TableItem) {
			TableItem item = (TableItem) event.item;
			// column 2 holds the path, as openSelectedFileText reads it
			if (!item.isDisposed() && MainUI.resultTable.isSelected(MainUI.resultTable.indexOf(item))
					&& !item.getText(2).isEmpty()) {
				MainUI.instance.onClickFileText(item.getText(2));
			}
		}
	}
}
