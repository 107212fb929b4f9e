/*
 * On default selection in the history list (double-click or Enter), copies the selected entry into
 * the field and hides the popup.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DropdownSelectListener implements Listener {
    private HistoryTextField owner;
    private final Shell popup;

    DropdownSelectListener(HistoryTextField owner, Shell popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event event) {
        owner.setText(owner.list.getSelection()[0].getText());
        // Hiding must follow setText, because setText fires the modify listener, which rebuilds
        // the list and may show the popup again.
        popup.setVisible(false);
    }

}
