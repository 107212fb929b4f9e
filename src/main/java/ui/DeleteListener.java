package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DeleteListener extends SelectionAdapter {
    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Delete: asks onDeleteFiles, then deletes the selected rows.
        MainUI.deleteSelectedFiles();
    }
}
