package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;

/**
 * A click on the file-name label selects the file-name radio, unless mode "0" disabled it.
 */
final class FilenameLabelMouseListener extends MouseAdapter {
	private final Button radioFile;
	private final Button radioText;

	FilenameLabelMouseListener(Button radioFile, Button radioText) {
		this.radioFile = radioFile;
		this.radioText = radioText;
	}

	@Override
	public final void mouseDown(MouseEvent event) {
		if (!radioFile.isEnabled()) {
			return;
		}
		radioFile.setSelection(true);
		radioText.setSelection(false);
		MainUI.textSearchEnabled = false;
	}
}
