/*
 * When the history field is disposed, joins its history entries with ';' in set order and writes
 * them to the field's history file. HistoryTextField.loadHistory splits the file on the same
 * separator.
 */
package ui;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class DisposeSaveListener implements DisposeListener {
    private HistoryTextField owner;

    DisposeSaveListener(HistoryTextField owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetDisposed(DisposeEvent event) {
        try {
            File file = new File(owner.historyFile);
            String joined = "";

            for (String value : owner.history) {
                if (joined.isEmpty()) {
                    joined = value;
                } else {
                    joined = joined + ";" + value;
                }
            }

            // An empty history writes nothing, so an existing file keeps its previous contents.
            if (!joined.isEmpty()) {
                FileUtils.writeStringToFile(file, joined);
            }
        } catch (Exception e) {
            // Errors are shown as a message rather than thrown out of the dispose handler.
            DesktopUtils.printMessage(e.getMessage());
        }
    }
}
