package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Enables the viewer's popup items that fit what is shown and selected.
 */
final class ViewerMenuShowListener implements Listener {
	private final Menu menu;

	ViewerMenuShowListener(Menu menu) {
		this.menu = menu;
	}

	@Override
	public final void handleEvent(Event event) {
		ContentViewer viewer = MainUI.contentViewer;
		boolean shown = !viewer.getPath().isEmpty();
		// The items in MainUI's order: highlight, open text, -, select all, copy, -, PDF page, search
		boolean[] enabled = { shown, shown && viewer.getViewType() != ContentViewer.TEXT, true,
				viewer.getCharCount() > 0, viewer.getSelectionCount() > 0, true, viewer.hasPages(),
				!viewer.getSelectionText().trim().isEmpty() };
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length && i < enabled.length; i++) {
			items[i].setEnabled(enabled[i]);
		}
	}
}
