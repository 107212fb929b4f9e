package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CopyToListener extends SelectionAdapter {
    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Copy to: asks for the folder, then copies the selected rows.
        MainUI.copySelectedFiles();
    }
}
