package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Link;

/**
 * Hovering the register link shows the hand cursor and the second picture. The search panel's
 * move listener puts the first picture back when the mouse leaves.
 */
final class RegisterLinkMouseMoveListener implements MouseMoveListener {
    private final Cursor handCursor;

    RegisterLinkMouseMoveListener(Cursor handCursor) {
        this.handCursor = handCursor;
    }

    @Override
    public final void mouseMove(MouseEvent event) {
        Link link = (Link) event.widget;
        link.setCursor(handCursor);
        Image hover = MainUI.getLicenseStatus() == LicenseStatus.VALID_LICENSE ? MainUI.registerImage2 : MainUI.buyNowImage2;
        if (link.getBackgroundImage() != hover) {
            link.setBackgroundImage(hover);
        }
    }
}
