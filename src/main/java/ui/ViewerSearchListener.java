/*
 * Copies the viewer's selected text into the shared search field, then prepares and triggers a
 * search, in that order.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Searches for the text selected in the viewer.
 */
final class ViewerSearchListener extends SelectionAdapter {

	@Override
	public final void widgetSelected(SelectionEvent event) {
		// Runs of whitespace, line breaks included, become one space, so "apple\n  pie" is
		// searched as "apple pie". A blank selection stops here and the field is left as it was.
		String text = MainUI.contentViewer.getSelectionText().replaceAll("\\s+", " ").trim();
		if (text.isEmpty()) {
			return;
		}
		HistoryTextField field = MainUI.searchField;
		field.setSuppressing(true);
		field.setForeground(field.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		field.setText(text);
		field.setSuppressing(false);
		MainUI.prepareSearch();
		MainUI.triggerSearch();
	}
}
