/*
 * Each edit of the font-size spinner passes its current value to the content viewer's setFontSize.
 */
package ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class FontSizeListener implements ModifyListener {

	@Override
	public final void modifyText(ModifyEvent event) {
		MainUI.contentViewer.setFontSize(MainUI.fontSizeSpinner.getSelection());
	}
}
