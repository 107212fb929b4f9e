package ui;

/**
 * Status bar while a file command runs: the action's text (copyCmd, moveCmd, deleteCmd) and the
 * file in hand.
 */
final class FileCommandStatusTask implements Runnable {
    private final String file;
    private final String action;

    FileCommandStatusTask(MainUI ui, String file, String action) {
        this.file = file;
        this.action = action;
    }

    @Override
    public final void run() {
        if (!MainUI.statusLabel.isDisposed()) {
            MainUI.statusLabel.setText(MainUI.getString(action) + file);
        }
    }
}
