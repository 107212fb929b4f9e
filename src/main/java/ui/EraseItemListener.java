/*
 * Takes over row erasing for the file table: it clears native foreground and hot-tracking drawing
 * so PaintItemListener draws the cells, and paints selected rows in the table's rowBackground
 * instead of the system selection color.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class EraseItemListener implements Listener
{
	private FileTable table;
	
	//--------------------------------------------------
	//  Constructor
	//--------------------------------------------------
	
	/**
	 * Constructor
	 * @param fileTable File table
	 */
	EraseItemListener(final FileTable fileTable)
	{
		this.table = fileTable;
	}
	
	@Override
	public final void handleEvent(final Event event)
	{
		event.detail &= ~SWT.FOREGROUND;
		event.detail &= ~SWT.HOT;
		
		if ((event.detail & SWT.SELECTED) == 0) return;
		
		final Table tblWidget = (Table) event.widget;
		
		final int clientWidth = tblWidget.getClientArea().width;
		final GC gc = event.gc;
		
		final Color oldBackground = gc.getBackground();
		
		gc.setBackground(this.table.rowBackground);
		
		// Fills from x 0 across the whole client width, not just the cell, so the highlight spans
		// the full row whichever column's event arrives.
		gc.fillRectangle(0, event.y, clientWidth, event.height);
		
		gc.setBackground(oldBackground);
		
		// Clearing the bit stops the native selection highlight from drawing over this fill.
		event.detail &= ~SWT.SELECTED;
	}
}
