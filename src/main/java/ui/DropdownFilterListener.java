/*
 * Rebuilds the history dropdown each time the field's text changes. It lists history entries
 * newest first: all of them when the field is empty, otherwise only those that start with the
 * typed text. It shows the popup just below the field when anything is listed. The suppressing
 * flag, set by the key listener, skips the rebuild while Enter applies a selection.
 */
package ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

final class DropdownFilterListener implements Listener {
    private HistoryTextField owner;
    private final Display display;
    private final Shell shell;
    private final Shell popup;

    DropdownFilterListener(HistoryTextField owner, Display display, Shell shell, Shell popup) {
        this.owner = owner;
        this.display = display;
        this.shell = shell;
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event event) {
        // Set while Enter is handled, so the setText of a chosen entry does not rebuild and reopen
        // the list.
        if (owner.suppressing) {
            return;
        }

        String text = owner.getText();

        int num = 0;
        Iterator<String> iterator;
        if (text.length() == 0) {
            owner.list.removeAll();
            ArrayList<String> entries = new ArrayList<>();


            entries.addAll(owner.history);
            // history keeps insertion order, so reversing it puts the most recent entries first.
            Collections.reverse(entries);
            iterator = entries.iterator();

            while (iterator.hasNext()) {
                String term = iterator.next();
                new TableItem(owner.list, SWT.NONE).setText(term);
                // num is incremented before the test, so the loop stops after 31 items: adding the
                // 31st makes num 31, which is > 30.
                if (++num > 30) {
                    break;
                }
            }

            if (owner.list.getItemCount() > 0) {
                // Converts the field's bounds from the shell's coordinates to display coordinates,
                // because the popup is positioned as a separate shell. The popup takes the field's
                // width and a fixed height of 150.
                Rectangle bounds = display.map(shell, null, owner.getBounds());
                popup.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, 150);
                popup.setVisible(true);
                System.out.println("show the dialog");
            }
            return;
        }
        owner.list.removeAll();
        ArrayList<String> entries = new ArrayList<>();


        entries.addAll(owner.history);
        Collections.reverse(entries);
        iterator = entries.iterator();

        while (iterator.hasNext()) {
            String term = iterator.next();
            // The prefix match is case-sensitive.
            if (!term.startsWith(text)) {
                continue;
            }

            new TableItem(owner.list, SWT.NONE).setText(term);
            if (++num > 30) {
                break;
            }
        }

        if (owner.list.getItemCount() > 0) {
            Rectangle bounds = display.map(shell, null, owner.getBounds());
            popup.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, 150);
            popup.setVisible(true);
            System.out.println("show the dialog");
        } else {
            popup.setVisible(false);
        }
    }
}
