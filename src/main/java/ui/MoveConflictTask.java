package ui;

import java.io.File;

/**
 * The conflict question of a move; the answers are those of CopyConflictTask.
 */
final class MoveConflictTask implements Runnable {
    private final File targetDir;
    private final File srcFile;

    MoveConflictTask(File targetDir, File srcFile) {
        this.targetDir = targetDir;
        this.srcFile = srcFile;
    }

    @Override
    public final void run() {
        MainUI.moveConflictChoice = new CopyConflictTask(targetDir, srcFile).ask("Moveto");
    }
}
