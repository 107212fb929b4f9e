/*
 * Tab 0 of the options dialog is rebuilt by refreshTabs; any other tab is shown by
 * showOtherOptionsTab.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Shows the options dialog's controls of the chosen tab. */
final class TabSelectListener extends SelectionAdapter {
    private IndexOptionsDialog dialog;

    TabSelectListener(IndexOptionsDialog owner) {
        dialog = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        // Only the index is checked, so every tab after the first takes the same path.
        if (dialog.tabFolder.getSelectionIndex() == 0) {
            dialog.refreshTabs();
        } else {
            dialog.showOtherOptionsTab();
        }
    }
}
