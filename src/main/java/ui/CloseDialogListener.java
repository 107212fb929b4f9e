/*
 * Closes the options dialog's shell after setting keepOpen on the dialog, so code that reads the
 * flag once the shell closes finds it set.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseDialogListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    CloseDialogListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        owner.keepOpen = true;
        owner.shell.close();
    }
}
