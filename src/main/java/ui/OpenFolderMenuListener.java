package ui;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

final class OpenFolderMenuListener extends SelectionAdapter {
    OpenFolderMenuListener(MainUI ui) {
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        TableItem[] items = MainUI.resultTable.getSelection();
        if (items.length == 0) {
            DesktopUtils.showMessage(MainUI.mainShell, MainUI.getString("noselection"));
            return;
        }
        // "explorer <folder>" as fileCommandFinished runs it; the folder is one argument, so a
        // space in it does not split it.
        String folder = new File(items[0].getText(0)).getParent();
        try {
            Runtime.getRuntime().exec(new String[] { "explorer", folder });
        } catch (Exception e) {
            DesktopUtils.printMessage("OpenFolder:" + e.getMessage());
        }
    }
}
