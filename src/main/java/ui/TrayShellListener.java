package ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

import app.config.ConfigStore;

/**
 * In tray mode a minimized main window leaves the taskbar and lives in the tray. The tray item
 * and the hotkey bring it back (activateFromTray / restoreWindow, through RestoreWindowTask).
 */
final class TrayShellListener extends ShellAdapter {
    private Shell shell;
    private ConfigStore config;

    /** The two MainUI arguments are its window callbacks; the way back goes through them, not here. */
    void init(Shell shell, MainUI window, MainUI status, ConfigStore config) {
        this.shell = shell;
        this.config = config;
    }

    @Override
    public final void shellIconified(ShellEvent event) {
        // The tray setting may have been turned off in the options since the listener was added.
        if ("1".equals(config.getTrayProgram()) && TrayManager.isActive()) {
            shell.setVisible(false);
        }
    }
}
