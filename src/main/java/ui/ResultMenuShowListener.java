package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * Before the result list's menu shows, the file items are enabled only when they fit the
 * selection: a selected row for every one, a row with text for Open text, the content search for
 * Search line, and a type and key that can be highlighted for Highlight.
 */
final class ResultMenuShowListener implements Listener {
	private final Menu menu;

	ResultMenuShowListener(MainUI ui, Menu menu) {
		this.menu = menu;
	}

	@Override
	public final void handleEvent(Event event) {
		if (menu.isDisposed() || MainUI.copyNameItem == null) {
			return;
		}
		boolean selected = MainUI.resultTable.getSelectionCount() > 0
				&& !MainUI.resultTable.getSelection()[0].getText().isEmpty();
		MainUI.copyNameItem.setEnabled(selected);
		MainUI.openFolderItem.setEnabled(selected);
		MainUI.openExternalItem.setEnabled(selected);
		MainUI.openExternalAltItem.setEnabled(selected);
		// the line view and, for a file-name search, the text view need what onClickIcon and
		// onClickFileText need
		MainUI.searchLineItem.setEnabled(selected && MainUI.textSearchEnabled);
		MainUI.openTextItem.setEnabled(selected && (MainUI.textSearchEnabled || MainUI.isTextFileSelected()));
		MainUI.highlightItem.setEnabled(MainUI.canHighlightSelected());
	}
}
