/*
 * Handles Ctrl+A on the file table by selecting every row and then telling the table's actions to
 * update the selection.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * File table select all
 *
 */
final class SelectAllKeyListener extends KeyAdapter
{
	private FileTable table;
	
	//--------------------------------------------------
	//  Constructor
	//--------------------------------------------------

	/**
	 * Constructor
	 * @param fileTable File table
	 */
	SelectAllKeyListener(final FileTable fileTable) 
	{
		super();
		this.table = fileTable;
	}

	@Override
	public final void keyPressed(final KeyEvent keyEvent)
	{
		// Ctrl+A
		if (keyEvent.stateMask == SWT.CONTROL && keyEvent.keyCode == 'a')
		{
			this.table.selectAll();
			// SWT sends no Selection event for a programmatic selectAll, so the actions are told
			// directly.
			this.table.actions.updateSelection();
		}
	}
}
