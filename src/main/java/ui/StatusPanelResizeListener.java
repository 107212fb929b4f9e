package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The status text takes the width that the view toolbar and the spacer beside it leave, so long
 * texts show in a wide window and the toolbar stays in sight in a narrow one.
 */
final class StatusPanelResizeListener extends ControlAdapter {
	private final Composite statusPanel;

	StatusPanelResizeListener(Composite statusPanel) {
		this.statusPanel = statusPanel;
	}

	@Override
	public final void controlResized(ControlEvent event) {
		Control[] children = statusPanel.getChildren();
		// main makes the status label, the view toolbar and a spacer, in that order
		if (children.length != 3 || !(statusPanel.getLayout() instanceof GridLayout)) {
			return;
		}
		GridLayout layout = (GridLayout) statusPanel.getLayout();
		int others = 2 * layout.marginWidth + layout.marginLeft + layout.marginRight
				+ 2 * layout.horizontalSpacing;
		for (int i = 1; i < children.length; i++) {
			GridData data = (GridData) children[i].getLayoutData();
			others += data.widthHint != SWT.DEFAULT ? data.widthHint : children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		}
		GridData data = (GridData) children[0].getLayoutData();
		int width = Math.max(0, statusPanel.getClientArea().width - others);
		if (data.widthHint != width) {
			data.widthHint = width;
			statusPanel.layout();
		}
	}
}
