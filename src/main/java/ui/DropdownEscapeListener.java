package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DropdownEscapeListener implements Listener {
    private final Shell popup;

    DropdownEscapeListener(HistoryTextField owner, Shell popup) {
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event event) {
        // Escape in the list closes the popup. The owner argument is not kept.
        // doit = false stops the escape traversal, which would dispose the popup, a child shell.
        if (event.keyCode == SWT.ESC) {
            this.popup.setVisible(false);
            event.doit = false;
        }

    }
}
