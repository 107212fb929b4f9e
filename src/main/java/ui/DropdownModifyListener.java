/*
 * Reacts to focus leaving the field or its list by queuing a FocusCheckTask with asyncExec. The
 * check runs later, after focus has moved, so it can see which control received focus.
 */
package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

final class DropdownModifyListener implements Listener {
    HistoryTextField owner;
    private final Display display;
    private final Text text;
    private final Shell shell;

    DropdownModifyListener(HistoryTextField owner, Display display, Text text, Shell shell) {
        this.owner = owner;
        this.display = display;
        this.text = text;
        this.shell = shell;
    }

    @Override
    public final void handleEvent(Event event) {
        this.display.asyncExec(new FocusCheckTask(this, this.display, this.text, this.shell));
    }
}
