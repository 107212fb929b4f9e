/*
 * Each click on the line-number button sets the content viewer's line numbers to the button's new
 * selection.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LineNoListener extends SelectionAdapter {

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.contentViewer.setShowLineNo(MainUI.lineNoButton.getSelection());
	}
}
