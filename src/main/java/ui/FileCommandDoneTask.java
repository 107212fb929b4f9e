package ui;

/**
 * Status bar at the end of a file command: copyCmdDone, moveCmdDone or deleteCmdDone.
 */
final class FileCommandDoneTask implements Runnable {
    private final String action;

    FileCommandDoneTask(MainUI ui, String action) {
        this.action = action;
    }

    @Override
    public final void run() {
        if (!MainUI.statusLabel.isDisposed()) {
            MainUI.statusLabel.setText(MainUI.getString(action + "Done"));
        }
    }
}
