/*
 * Reacts to typing in the filter dialog's file type text field. On key press it clears the initial
 * hint and switches the text to black. On key release it sets the file type and overall filter
 * check boxes from whether the field is empty.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Display;

final class FilterTextKeyListener extends KeyAdapter {

	private FilterDialog dialog;

	FilterTextKeyListener( FilterDialog dlg ) { dialog = dlg; }

	@Override
	public final void keyPressed( KeyEvent e ) {
		// Clear the placeholder hint once the user starts typing
		if( dialog.messages.get( "FilterDlgTxtFileTypeInit" ).equals( dialog.fileTypeText.getText() ) ) {
			dialog.fileTypeText.setText( "" );
		}
		// Runs on every key press, not only when the hint was cleared.
		dialog.fileTypeText.setForeground( Display.getCurrent().getSystemColor( SWT.COLOR_BLACK ) );
	}

	// Keep the file type check box and the overall filter check box in sync with the text
	public final void keyReleased( KeyEvent event ) {
		if( dialog.fileTypeText.getText().isEmpty() ) {
			dialog.fileTypeCheck.setSelection( false );

			// The overall filter stays selected if any format check box is still on; fileTypeCheck
			// was just cleared, so its term is always true here.
			if( !dialog.rtfCheck.getSelection() && !dialog.htmlCheck.getSelection() && !dialog.csvCheck.getSelection() && !dialog.txtCheck.getSelection() &&
				!dialog.wriCheck.getSelection() && !dialog.pdfCheck.getSelection() && !dialog.pptCheck.getSelection() && !dialog.pptxCheck.getSelection() &&
				!dialog.docxCheck.getSelection() && !dialog.docCheck.getSelection() && !dialog.xlsCheck.getSelection() && !dialog.xlsxCheck.getSelection() && 
				!dialog.fileTypeCheck.getSelection() ) {
				dialog.filterCheck.setSelection( false );
			}
		} else {
			// Any non-empty text turns on both boxes, whatever the format check boxes are set to.
			dialog.fileTypeCheck.setSelection( true );
			dialog.filterCheck.setSelection( true );
		}
	}
}
