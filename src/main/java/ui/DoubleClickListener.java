/*
 * Maps a double-click on a file table row to a file action chosen by the column that was hit.
 * mouseDoubleClick tests the click point against the cell bounds of each row from the top visible
 * one and passes that row's path text to the table's FileActions.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.TableItem;

/**
 * Double-click file list item
 *
 */
final class DoubleClickListener extends MouseAdapter
{
	/**
	 * Table whose rows are hit-tested and whose actions field receives the chosen call.
	 */
	private FileTable table;
	
	//--------------------------------------------------
	// Constructor
	//--------------------------------------------------

	/**
	 * Constructor
	 * @param fileTable File table
	 */
	DoubleClickListener(final FileTable fileTable)
	{
		super();
		this.table = fileTable;
	}
	
	/**
	 * Double click
	 */
	@Override
	public final void mouseDoubleClick(final MouseEvent event)
	{
		final Point point = new Point(event.x, event.y);
		
		// Rows above the top index are scrolled out of view, so the search starts there.
		final int start = this.table.getTopIndex();
		final int end = this.table.getItemCount();
	
		for (int index = start; index < end; index++)
		{
			final TableItem item = this.table.getItem(index);
			
			for (int colIndex = 0; colIndex < this.table.getColumnCount(); colIndex++)
			{
				final Rectangle rect = item.getBounds(colIndex);
				
				if (rect.contains(point))
				{
					// Column 1 passes the text of column 2, which addItem fills with the same path
					// as column 0.
					if (colIndex == 0)
					{
						// File name
						this.table.actions.onClickIcon(item.getText(0));
					}
					else if (colIndex == 1)
					{
						// Text
						this.table.actions.onClickFileText(item.getText(2));
					}
					else
					{
						// Date and size
						this.table.actions.onClickFileDetail(item.getText(0), false);
					}
				}
			}
		}
	}
}
