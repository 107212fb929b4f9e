package ui;

import java.io.File;

/**
 * The conflict question of a move; the answers are those of CopyConflictTask.
 */
final class MoveConflictTask implements Runnable {
    private final File tgtDir;
    private final File src;

    MoveConflictTask(File tgtDir, File src) {
        this.tgtDir = tgtDir;
        this.src = src;
    }

    @Override
    public final void run() {
        MainUI.moveConflictChoice = new CopyConflictTask(tgtDir, src).ask("Moveto");
    }
}
