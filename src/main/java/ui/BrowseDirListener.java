/*
 * Lets the user pick the index folder from the options dialog with a folder picker and writes the
 * chosen folder into the index path field. The picker starts at the field's current text when that
 * text is not empty.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

final class BrowseDirListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    BrowseDirListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        DirectoryDialog dialog = new DirectoryDialog(owner.shell);
        if (!owner.indexPathText.getText().isEmpty()) {
            dialog.setFilterPath(owner.indexPathText.getText());
        }

        String path;
        // open() returns null when the user cancels, so on cancel the field keeps its old text.
        if ((path = dialog.open()) != null) {
            owner.indexPathText.setText(path);
        }

    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent event) {
    }
}
