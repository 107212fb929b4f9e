package ui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/**
 * Fits the result table's columns to the list once the side panel has been laid out again: the
 * type icon column as wide as its icon, date and size at a fixed width, the page text the rest.
 */
final class SidePanelResizeListener extends ControlAdapter {
	private static final int ICON_WIDTH = 36;
	private static final int DETAIL_WIDTH = 210;

	@Override
	public final void controlResized(ControlEvent event) {
		event.display.asyncExec(() -> {
			FileTable table = MainUI.resultTable;
			if (table == null || table.isDisposed()) {
				return;
			}
			int width = table.getClientArea().width;
			table.getColumn(0).setWidth(ICON_WIDTH);
			table.getColumn(2).setWidth(DETAIL_WIDTH);
			table.getColumn(1).setWidth(Math.max(100, width - ICON_WIDTH - DETAIL_WIDTH));
		});
	}
}
