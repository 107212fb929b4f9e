package ui;

import java.io.IOException;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the PDF viewer at the page that the text at the caret came from.
 */
final class GotoPdfPageListener extends SelectionAdapter {

	@Override
	public final void widgetSelected(SelectionEvent event) {
		ContentViewer viewer = MainUI.contentViewer;
		if (!viewer.hasPages()) {
			return;
		}
		String[] command = { DesktopUtils.getDefaultPdfViewer(), "/A", "page=" + viewer.getCaretPage(),
				viewer.getPath() };
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			DesktopUtils.printMessage("GotoPdfPage:" + e.getMessage());
		}
	}
}
