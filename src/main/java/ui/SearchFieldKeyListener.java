package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;

/**
 * The search field: typing replaces the grey TextInit placeholder and turns the Search button on.
 * Enter is DropdownKeyListener's: it searches once.
 */
final class SearchFieldKeyListener extends KeyAdapter {
	@Override
	public final void keyPressed(KeyEvent event) {
		HistoryTextField field = MainUI.searchField;
		Color grey = field.getDisplay().getSystemColor(SWT.COLOR_GRAY);
		// only a key that types (not Enter, Esc, Tab or a bare modifier or arrow) ends the placeholder
		if (event.character == 0 || event.character == SWT.CR || event.character == SWT.ESC
				|| event.character == SWT.TAB || !grey.equals(field.getForeground())) {
			return;
		}
		if (MainUI.getString("TextInit").equals(field.getText())) {
			field.setSuppressing(true);
			field.setText("");
			field.setSuppressing(false);
		}
		field.setForeground(field.getDisplay().getSystemColor(SWT.COLOR_BLACK));
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		// typed text turns the Search button on; it stays on, so an empty field then gets NoSearchKey
		if (!MainUI.searchButton.isDisposed() && !MainUI.searchField.getText().isEmpty()) {
			MainUI.searchButton.setEnabled(true);
		}
	}
}
