package ui;

import java.io.File;

/**
 * Copies or moves the selected files and folders into one folder, off the UI thread.
 */
final class CopyMoveThread extends Thread {
    private MainUI ui;
    private String[] paths;
    private String targetDir;
    private boolean copy;

    CopyMoveThread init(MainUI ui, String[] paths, String targetDir, boolean copy) {
        this.ui = ui;
        this.paths = paths;
        this.targetDir = targetDir;
        this.copy = copy;
        return this;
    }

    @Override
    public final void run() {
        // A cancelled DirectoryDialog gives no folder.
        if (targetDir == null) {
            return;
        }
        String action = copy ? "copyCmd" : "moveCmd";
        File target = new File(targetDir);
        // The answer to a conflict is handed to the next file: 11, 21 and 31 then answer for it,
        // anything else asks again. 1 is what a file without conflict passes on.
        int choice = 1;
        for (String path : paths) {
            File src = new File(path);
            ui.showFileCommand(action, path);
            if (src.isDirectory()) {
                if (copy) {
                    MainUI.copyDirectory(src, target);
                } else {
                    MainUI.moveDirectory(src, target);
                }
                continue;
            }
            choice = copy ? MainUI.copyFileWithConflict(src, target, choice)
                    : MainUI.moveFileWithConflict(src, target, choice);
            // 0 and -1: the conflict question was cancelled, the rest is not handled.
            if (choice == 0 || choice == -1) {
                break;
            }
        }
        ui.fileCommandFinished(action, targetDir);
    }
}
