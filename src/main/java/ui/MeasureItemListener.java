/*
 * Sizes each cell for owner drawing: width is the cell text's extent plus 2 pixels, and every row
 * is DesktopUtils.maxHeight plus 2 pixels tall in every column.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class MeasureItemListener implements Listener
{
	MeasureItemListener(final FileTable fileTable)
	{
		
	}
	
	@Override
	public final void handleEvent(final Event event)
	{
		final TableItem item = (TableItem) event.item;
		final String text = item.getText(event.index);
		event.width = event.gc.textExtent(text).x + 2;
		event.height = DesktopUtils.maxHeight + 2;
	}
}
