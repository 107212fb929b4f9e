/*
 * Dismisses the filter dialog on selection, recording it as not confirmed.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CancelListener extends SelectionAdapter {
	private FilterDialog dialog;

	CancelListener( FilterDialog dlg ) { dialog = dlg; } 

	@Override
	public final void widgetSelected( SelectionEvent event ) {
		// Cleared before the shell closes, so the dialog ends unconfirmed.
		dialog.confirmed = false;
		dialog.shell.close();
	}
}
