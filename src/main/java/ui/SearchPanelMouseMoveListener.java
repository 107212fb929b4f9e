package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * The home and register links change picture while the mouse is on them
 * (HomeLinkMouseMoveListener, RegisterLinkMouseMoveListener); a move over the search panel means
 * the mouse has left them, so their first pictures come back.
 */
final class SearchPanelMouseMoveListener implements MouseMoveListener {
	@Override
	public final void mouseMove(MouseEvent event) {
		if (MainUI.homeLink != null && !MainUI.homeLink.isDisposed()) {
			MainUI.homeLink.setPicture(MainUI.homeImage1);
		}
		if (MainUI.registerLink != null && !MainUI.registerLink.isDisposed()) {
			if (MainUI.registerLink.getBackgroundImage() == MainUI.buyNowImage2) {
				MainUI.registerLink.setBackgroundImage(MainUI.buyNowImage1);
			} else if (MainUI.registerLink.getBackgroundImage() == MainUI.registerImage2) {
				MainUI.registerLink.setBackgroundImage(MainUI.registerImage1);
			}
		}
	}
}
