package ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

final class FocusCheckTask implements Runnable {
    private DropdownModifyListener owner;
    private final Display display;
    private final Text text;
    private final Shell shell;

    FocusCheckTask(DropdownModifyListener owner, Display display, Text text, Shell shell) {
        this.owner = owner;
        this.display = display;
        this.text = text;
        this.shell = shell;
    }

    @Override
    public final void run() {
        // The task can run after the display or the popup is gone; touching the shell would fail.
        if (this.display.isDisposed() || this.shell.isDisposed()) {
            return;
        }

        // Hide the popup once focus is neither on the text field nor on its list
        Control focusControl = this.display.getFocusControl();
        // No focus control, such as when another application is active, also hides the popup.
        // owner.owner.list reaches the dropdown list.
        if (focusControl == null || focusControl != this.text && focusControl != this.owner.owner.list) {
            this.shell.setVisible(false);
        }

    }
}
