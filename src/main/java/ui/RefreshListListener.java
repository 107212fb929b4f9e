/*
 * Opens the search path dialog over the shared searchFolders. If the dialog returns true, rebuilds
 * the folder combo from searchFolders and reselects the stored index.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RefreshListListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    RefreshListListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        SearchPathDialog dialog = new SearchPathDialog(owner.shell, SWT.NONE, owner.searchFolders, owner.settings);
        dialog.setMessages(owner.lang);
        if (dialog.showDialog()) {
            int count = owner.searchFolders.size();
            // Clearing first avoids duplicate labels. Labels are added in searchFolders order, so
            // combo index i matches folder i, which ListSelectListener relies on.
            owner.searchFolderCombo.removeAll();

            for (int i = 0; i < count; ++i) {
                owner.searchFolderCombo.add(owner.searchFolders.getFolderLabel(i));
            }

            owner.searchFolderCombo.select(owner.searchFolders.getSelectedIndex());
        }
    }
}
