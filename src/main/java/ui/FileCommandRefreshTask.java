package ui;

import java.io.File;

/**
 * After a move or delete: the rows whose file is gone leave the list.
 */
final class FileCommandRefreshTask implements Runnable {
    FileCommandRefreshTask(MainUI ui) {
    }

    @Override
    public final void run() {
        FileTable table = MainUI.resultTable;
        if (table == null || table.isDisposed()) {
            return;
        }
        // From the end, so the indexes still to be checked do not shift.
        boolean removed = false;
        for (int i = table.getItemCount() - 1; i >= 0; i--) {
            if (!new File(table.getItem(i).getText(0)).exists()) {
                table.remove(i);
                removed = true;
            }
        }
        // A removed row hands its selection on to the row in its place; none of those was picked.
        if (removed) {
            table.deselectAll();
        }
        if (table.getSelectionCount() == 0) {
            MainUI.setFileButtonsEnabled(false);
        }
    }
}
