/*
 * Switches MainUI.textSearchEnabled on when this radio becomes selected; its deselection event
 * leaves the flag unchanged.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class ContentRadioListener extends SelectionAdapter {
	@Override
	public final void widgetSelected(SelectionEvent event) {
		if (((Button) event.widget).getSelection()) {
			MainUI.textSearchEnabled = true;
		}
	}
}
