package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Shows why a file copy failed. The other error tasks of the file commands show theirs through
 * show as well.
 */
final class CopyErrorTask implements Runnable {
    private final Exception error;

    CopyErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        show(error.getMessage());
    }

    /** The check messages arrive translated; without the main window the message is only logged. */
    static void show(String message) {
        if (MainUI.mainShell == null || MainUI.mainShell.isDisposed()) {
            DesktopUtils.printMessage(message);
            return;
        }
        MessageBox box = new MessageBox(MainUI.mainShell, SWT.ICON_ERROR | SWT.OK);
        box.setText(MainUI.getString("ErrorInfo"));
        box.setMessage(String.valueOf(message));
        box.open();
    }
}
