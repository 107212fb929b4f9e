package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class OpenFileListener extends SelectionAdapter {
    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Open: the selected file in its program.
        MainUI.openSelectedFileDetail(false);
    }
}
