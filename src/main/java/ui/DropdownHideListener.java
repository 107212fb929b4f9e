/*
 * Hides the history popup whenever the main shell moves, since the popup is a separate shell and
 * would otherwise stay at its old screen position.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DropdownHideListener implements Listener {
    private final Shell popup;

    DropdownHideListener(HistoryTextField owner, Shell popup) {
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event event) {
        this.popup.setVisible(false);
    }
}
