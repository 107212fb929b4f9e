/*
 * Forwards a button selection to the filter dialog's confirm method, leaving the confirm logic in
 * the dialog.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfirmListener extends SelectionAdapter {
	private FilterDialog dialog;

	ConfirmListener( FilterDialog dlg ) { dialog = dlg; }

	@Override
	public final void widgetSelected( SelectionEvent event ) {
		dialog.confirm();
	}

}
