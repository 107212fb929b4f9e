package ui;

import java.io.File;

/**
 * Deletes the selected files and folders off the UI thread.
 */
final class DeleteThread extends Thread {
    private MainUI ui;
    private String[] paths;

    DeleteThread init(MainUI ui, String[] paths) {
        this.ui = ui;
        this.paths = paths;
        return this;
    }

    @Override
    public final void run() {
        for (String path : paths) {
            ui.showFileCommand("deleteCmd", path);
            MainUI.deleteFileAsync(new File(path));
        }
        // "deleteCmd" opens nothing in explorer, so no folder is named.
        ui.fileCommandFinished("deleteCmd", "");
    }
}
