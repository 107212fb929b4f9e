/*
 * Puts the file names of the selected result rows on the clipboard as text, one per line.
 */
package ui;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

final class CopyFilenameMenuListener extends SelectionAdapter {
    CopyFilenameMenuListener(MainUI ui) {
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        TableItem[] items = MainUI.resultTable.getSelection();
        // With no selection a message box says so and the clipboard is left as it was.
        if (items.length == 0) {
            DesktopUtils.showMessage(MainUI.mainShell, MainUI.getString("noselection"));
            return;
        }
        // The names of the selected files, one per line.
        StringBuilder names = new StringBuilder();
        for (TableItem item : items) {
            if (names.length() > 0) {
                names.append(System.lineSeparator());
            }
            // Only the name part of column 0's text is copied, e.g. /docs/a.pdf gives a.pdf.
            names.append(DesktopUtils.getFileName(item.getText(0)));
        }
        Clipboard clipboard = new Clipboard(Display.getCurrent());
        clipboard.setContents(new Object[] { names.toString() }, new Transfer[] { TextTransfer.getInstance() });
        // The clipboard object is disposed once the text is set, freeing its system resources.
        clipboard.dispose();
    }
}
