/*
 * Handles keys typed in the history field. Enter applies the selected list entry and starts a
 * search, the arrow keys move the list selection with wraparound, and Escape hides the popup.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DropdownKeyListener implements Listener {
    private HistoryTextField owner;
    private final Shell popup;

    DropdownKeyListener(HistoryTextField owner, Shell popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event event) {
        switch (event.keyCode) {

            case SWT.CR:
                // Suppressing stops the modify listener from rebuilding and reshowing the list
                // when setText below changes the field.
                owner.setSuppressing(true);
                if (popup.isVisible()) {
                    if (owner.list.getSelectionIndex() != -1) {
                        owner.setText(owner.list.getSelection()[0].getText());
                    }

                    popup.setVisible(false);
                }

                // An empty field starts no search.
                if (!owner.getText().isEmpty()) {
                    MainUI.prepareSearch();
                    MainUI.triggerSearch();
                }

                owner.setSuppressing(false);
                break;

            case SWT.ARROW_UP:
                int index;
                // Moving up from the first item, or from no selection (index -1), wraps to the
                // last item.
                if ((index = owner.list.getSelectionIndex() - 1) < 0) {
                    index = owner.list.getItemCount() - 1;
                }

                owner.list.setSelection(index);
                // doit = false keeps the arrow key from also moving the caret in the text field.
                event.doit = false;
                break;
            case SWT.ARROW_DOWN:
                if (owner.list.getItemCount() != 0) {
                    // With 5 items and item 4 selected, (4 + 1) % 5 wraps to 0. With no selection,
                    // -1 + 1 selects item 0.
                    index = (owner.list.getSelectionIndex() + 1) % owner.list.getItemCount();
                    owner.list.setSelection(index);
                    event.doit = false;
                }
                break;
            case SWT.ESC:
                popup.setVisible(false);
        }
    }
}
