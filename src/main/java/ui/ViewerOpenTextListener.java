package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows the whole text of the shown file.
 */
final class ViewerOpenTextListener extends SelectionAdapter {

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.onClickFileText(MainUI.contentViewer.getPath());
	}
}
