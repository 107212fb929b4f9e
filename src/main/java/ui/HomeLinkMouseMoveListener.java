package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;

/**
 * Hovering the home picture shows the hand cursor and homeImage2. The search panel's move
 * listener puts homeImage1 back when the mouse leaves.
 */
final class HomeLinkMouseMoveListener implements MouseMoveListener {
    private final Cursor handCursor;

    HomeLinkMouseMoveListener(Cursor handCursor) {
        this.handCursor = handCursor;
    }

    @Override
    public final void mouseMove(MouseEvent event) {
        MainUI.homeLink.setCursor(handCursor);
        MainUI.homeLink.setPicture(MainUI.homeImage2);
    }
}
