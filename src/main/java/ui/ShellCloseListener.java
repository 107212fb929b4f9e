package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Closing the main window keeps its size, place and sash weights (saveRatio). In tray mode the
 * window then only hides to the tray (the tray menu's Exit ends the program); otherwise it closes
 * and MainUI.main runs shutdown.
 */
final class ShellCloseListener implements Listener {

    @Override
    public final void handleEvent(Event event) {
        MainUI.saveRatio();
        if ("1".equals(MainUI.configStore.getTrayProgram()) && TrayManager.isActive()) {
            event.doit = false;
            ((Shell) event.widget).setVisible(false);
        }
    }
}
