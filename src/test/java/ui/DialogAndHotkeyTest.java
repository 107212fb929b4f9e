/*
 * Drives SearchPathDialog inside its own event loop by queuing the button presses with asyncExec
 * before showDialog, and checks that a refused OK keeps the dialog open and the sets unchanged.
 * The hotkey test feeds native key events to ShortcutAction with a proxy callback and counts
 * restoreWindow calls, saving and restoring the static hotkey settings around it.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.github.kwhat.jnativehook.NativeInputEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;

import app.config.FolderList;

/** The folder-set dialog's rules on OK, and the global hotkey that calls the window up. */
class DialogAndHotkeyTest {
    @TempDir
    Path tmp;

    /** Presses the dialog button labelled text, as a click does. */
    private static void press(Shell shell, String text) {
        // Only direct children of the shell are searched, so a button inside another composite is
        // not found.
        for (Control c : shell.getChildren()) {
            if (c instanceof Button && ((Button) c).getText().equals(text)) {
                // A Selection event with no fields set, as the button's listeners would get from a
                // click.
                c.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Presses OK, and Return on the message box that a refusal opens. */
    private static void pressOkAndAnswer(Shell shell) {
        // The answer is set up before OK is pressed, since the refusal's message box opens from
        // within that press.
        MainJobsTest.answer("^$", null, "Return"); // the box shows no title
        press(shell, "OK");
    }

    @Test
    void folderSetNeedsAFolderAndItsOwnName() throws Exception {
        Display display = Display.getCurrent() == null ? new Display() : null;
        Shell parent = new Shell(Display.getCurrent());
        FolderList sets = new FolderList();
        sets.add("docs", Files.createDirectory(tmp.resolve("a")).toString(), "");
        sets.add("more", Files.createDirectory(tmp.resolve("b")).toString(), "");
        SearchPathDialog dialog = new SearchPathDialog(parent, 0, sets, null);
        // texts are their keys; the last one asked for is the message that a refusal shows
        String[] last = { "" };
        // Each message lookup stores its key, so last[0] ends as the key of the message a refusal
        // shows.
        dialog.setMessages(key -> last[0] = key);
        // runs once showDialog's own event loop has the dialog open
        Display.getCurrent().asyncExec(() -> {
            try {
                // Tab 1 holds the second set, "more"; its SearchPathTab is kept as the tab item's
                // data.
                TabFolder tabs = (TabFolder) dialog.shell.getChildren()[0];
                SearchPathTab more = (SearchPathTab) tabs.getItem(1).getData();
                // " DOCS " differs from the first set's "docs" only in case and spaces and is
                // still refused as a name.
                more.nameText.setText(" DOCS ");
                pressOkAndAnswer(dialog.shell);
                assertEquals("SearchPathNameError", last[0]);

                more.nameText.setText("more2");
                // Adds a new set with no folder ticked, which OK must refuse.
                press(dialog.shell, "SearchPathAdd"); // a new set: no folder ticked
                pressOkAndAnswer(dialog.shell);
                assertEquals("NeedSearchDataFolder", last[0]);
                // A refused OK writes nothing back to sets.
                assertEquals("more", sets.getName(1)); // nothing taken yet

                press(dialog.shell, "SearchPathRemove");
                // Removing the empty set lets OK pass, which takes "more2" for set 1.
                press(dialog.shell, "OK");
            } finally {
                // Disposed here if still open, so the test does not stay inside showDialog after
                // an assertion fails.
                if (!dialog.shell.isDisposed()) {
                    dialog.shell.dispose();
                }
            }
        });
        try {
            // true means OK was accepted; the sets keep two entries, with set 1 renamed.
            assertTrue(dialog.showDialog());
            assertEquals(2, sets.size());
            assertEquals("more2", sets.getName(1));
        } finally {
            parent.dispose();
            if (display != null) {
                display.dispose();
            }
        }
    }

    @Test
    void ctrlWithTheChosenKeyCallsTheWindowUp() {
        AtomicInteger calls = new AtomicInteger();
        ShortcutAction action = new ShortcutAction();
        action.callback = (KeyHookCallback) Proxy.newProxyInstance(KeyHookCallback.class.getClassLoader(),
                new Class<?>[] { KeyHookCallback.class },
                (p, m, a) -> {
                    if (m.getName().equals("restoreWindow")) {
                        calls.incrementAndGet();
                    }
                    return null;
                });
        // The static hotkey choice is saved here and put back in finally, so other tests see it
        // unchanged.
        int level = DesktopUtils.hotkeyLevel;
        int chosen = DesktopUtils.hotkeyIndex;
        DesktopUtils.hotkeyLevel = 1;
        // Level 1 with K, picked by its place in DesktopUtils.keyNames.
        DesktopUtils.hotkeyIndex = Arrays.asList(DesktopUtils.keyNames).indexOf("K");
        try {
            int ctrl = NativeInputEvent.CTRL_L_MASK;
            // Left or right Ctrl with K count; Ctrl+J, K alone and Alt+K do not, giving 2.
            int[][] presses = { { ctrl, NativeKeyEvent.VC_K }, { NativeInputEvent.CTRL_R_MASK, NativeKeyEvent.VC_K },
                    { ctrl, NativeKeyEvent.VC_J }, { 0, NativeKeyEvent.VC_K },
                    { NativeInputEvent.ALT_L_MASK, NativeKeyEvent.VC_K } };
            for (int[] p : presses) {
                action.nativeKeyPressed(new NativeKeyEvent(NativeKeyEvent.NATIVE_KEY_PRESSED, p[0], 0, p[1],
                        NativeKeyEvent.CHAR_UNDEFINED));
            }
            assertEquals(2, calls.get());
        } finally {
            DesktopUtils.hotkeyLevel = level;
            DesktopUtils.hotkeyIndex = chosen;
        }
    }
}
