package ui;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;

/**
 * Keeps the main window's rows as main sets them: the search panel MainUI.panelHeight high (plus
 * its border), the status row as high as main's weights 78:603:38 make it, and every other pixel
 * to the side panel. The sash has no width, so weights equal to the pixel heights place them.
 */
final class MainSashResizeListener extends ControlAdapter {
	private static final int STATUS_HEIGHT = 38;

	@Override
	public final void controlResized(ControlEvent event) {
		SashForm sash = (SashForm) event.widget;
		int height = sash.getClientArea().height;
		Control search = null;
		int panels = 0;
		for (Control child : sash.getChildren()) {
			if (!(child instanceof Sash)) {
				if (panels == 0) {
					search = child;
				}
				panels++;
			}
		}
		// until main has made all three panels, or while the window has no height, keep main's weights
		if (panels != 3 || height <= 0) {
			return;
		}
		int top = MainUI.panelHeight + 2 * search.getBorderWidth();
		int side = Math.max(1, height - top - STATUS_HEIGHT);
		sash.setWeights(new int[] { top, side, STATUS_HEIGHT });
	}
}
