package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MoveToListener extends SelectionAdapter {
    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Move to: asks for the folder, then moves the selected rows.
        MainUI.moveSelectedFiles();
    }
}
