package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class HighlightMenuListener extends SelectionAdapter {
    HighlightMenuListener(MainUI ui) {
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Opens the selected file in its program with the search key found.
        MainUI.openSelectedFileDetail(true);
    }
}
