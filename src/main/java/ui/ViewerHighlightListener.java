package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the shown file with the keys highlighted.
 */
final class ViewerHighlightListener extends SelectionAdapter {

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.onClickFileDetail(MainUI.contentViewer.getPath(), true);
	}
}
