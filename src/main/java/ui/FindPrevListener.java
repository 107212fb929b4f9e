/*
 * Calls MainUI.contentViewer.findPrev on each selection, with no checks or state.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FindPrevListener extends SelectionAdapter {

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.contentViewer.findPrev();
	}
}
