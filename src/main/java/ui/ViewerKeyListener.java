package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Keys of the viewer: Ctrl+A selects all (StyledText binds Ctrl+C itself), F3 and Shift+F3 find
 * the next and previous key.
 */
final class ViewerKeyListener extends KeyAdapter {

	@Override
	public final void keyPressed(KeyEvent event) {
		ContentViewer viewer = (ContentViewer) event.widget;
		if (event.stateMask == SWT.CONTROL && event.keyCode == 'a') {
			viewer.selectAll();
		} else if (event.keyCode == SWT.F3) {
			if ((event.stateMask & SWT.SHIFT) != 0) {
				viewer.findPrev();
			} else {
				viewer.findNext();
			}
		}
	}
}
