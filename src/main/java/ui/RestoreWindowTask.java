package ui;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows the main window again (from the tray, minimized or behind others) and brings it to the
 * front. The window is MainUI's static mainShell, so the owner is not kept.
 */
final class RestoreWindowTask implements Runnable {

    RestoreWindowTask(MainUI owner) {
    }

    @Override
    public final void run() {
        Shell shell = MainUI.mainShell;
        if (shell == null || shell.isDisposed()) {
            return;
        }
        shell.setVisible(true);
        shell.setMinimized(false);
        shell.forceActive();
    }
}
