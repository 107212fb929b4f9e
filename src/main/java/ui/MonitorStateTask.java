package ui;

/**
 * Reports at the end of an index run whether resident indexing goes on (IconMsgEndMonitor) or not
 * (IconMsgEndUnMonitor): in the status bar and in the tray item's tooltip. Monitoring starts the
 * resident indexing if it is not running yet.
 */
final class MonitorStateTask implements Runnable {
    private final MainUI owner;
    private final boolean monitoring;

    MonitorStateTask(MainUI owner, boolean monitoring) {
        this.owner = owner;
        this.monitoring = monitoring;
    }

    @Override
    public final void run() {
        String text = owner.get(monitoring ? "IconMsgEndMonitor" : "IconMsgEndUnMonitor");
        if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed()) {
            MainUI.statusLabel.setText(text);
        }
        TrayManager.showState(text);
        if (monitoring) {
            // The first run that completes the index starts the resident indexing.
            TrayManager.startMonitor();
        }
    }
}
