/*
 * Copies the combo's selected index into searchFolders, so the chosen folder becomes the selected
 * one. When nothing is selected, -1 is passed through.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ListSelectListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    ListSelectListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        int selectionIndex = owner.searchFolderCombo.getSelectionIndex();
        owner.searchFolders.setSelectedIndex(selectionIndex);
    }
}
