package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;

/**
 * A click on the content label selects the content radio; setSelection sends no event, so the
 * search kind is set here.
 */
final class ContentLabelMouseListener extends MouseAdapter {
	private final Button radioText;
	private final Button radioFile;

	ContentLabelMouseListener(Button radioText, Button radioFile) {
		this.radioText = radioText;
		this.radioFile = radioFile;
	}

	@Override
	public final void mouseDown(MouseEvent event) {
		radioText.setSelection(true);
		radioFile.setSelection(false);
		MainUI.textSearchEnabled = true;
	}
}
