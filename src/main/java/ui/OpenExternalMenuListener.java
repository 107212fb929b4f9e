/*
 * Menu listener that calls openSelectedFileDetail(false) for the selected row; the ui argument is
 * taken but not kept.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class OpenExternalMenuListener extends SelectionAdapter {
    OpenExternalMenuListener(MainUI ui) {
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Opens the selected file in its program.
        MainUI.openSelectedFileDetail(false);
    }
}
