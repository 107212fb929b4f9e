package ui;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

import app.config.ConfigStore;

/**
 * The tray side of the resident program (tray setting "1"): the tray item with its menu (open
 * the window, index now, exit), the resident indexing (IndexWatcher) and the end of a tray run.
 */
final class TrayManager {
    private static TrayItem trayItem;

    private TrayManager() {
    }

    /** Makes the tray item; null when the display has no system tray. The search helper is not needed here. */
    static TrayItem createTray(MainUI ui, Shell shell, ConfigStore config, KeyHookCallback window, SearchHelper helper) {
        Tray tray = shell.getDisplay().getSystemTray();
        if (tray == null) {
            return null;
        }
        trayItem = new TrayItem(tray, SWT.NONE);
        trayItem.setImage(MainUI.homeImage1);
        trayItem.setToolTipText(ui.get("Title"));

        Menu menu = new Menu(shell, SWT.POP_UP);
        MenuItem open = new MenuItem(menu, SWT.PUSH);
        open.setText(ui.get("TrayOpen"));
        open.addListener(SWT.Selection, e -> window.restoreWindow());
        MenuItem index = new MenuItem(menu, SWT.PUSH);
        index.setText(ui.get("TrayIndexNow"));
        index.addListener(SWT.Selection, e -> MainUI.startIndexing(true, false));
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem exit = new MenuItem(menu, SWT.PUSH);
        exit.setText(ui.get("TrayExit"));
        exit.addListener(SWT.Selection, e -> exit(shell));
        // Indexing by hand follows the Index button: not in mode "0", and with the tray only
        // when the resident mode is manual.
        menu.addListener(SWT.Show, e -> index.setEnabled(!"0".equals(config.getMode())
                && config.getResidentMode() == ResidentMode.MANUAL.ordinal()));

        trayItem.addListener(SWT.MenuDetect, e -> menu.setVisible(true));
        trayItem.addListener(SWT.Selection, e -> window.restoreWindow());
        trayItem.addListener(SWT.DefaultSelection, e -> window.restoreWindow());
        return trayItem;
    }

    /** True while the tray item lives, so that hiding the window leaves a way back. */
    static boolean isActive() {
        return trayItem != null && !trayItem.isDisposed();
    }

    /**
     * Exit from the tray menu: the window's place is kept, then the shell goes, which ends main's
     * event loop; main then runs shutdown (and so closeTray(true)).
     */
    private static void exit(Shell shell) {
        if (shell.isVisible() && !shell.getMinimized()) {
            MainUI.saveRatio();
        }
        shell.dispose();
    }

    /**
     * Removes the tray item. When the program ends (exiting), this also does what shutdown leaves
     * to the tray path: stop the workers, remove the key hook, dispose the window and free the
     * single-instance socket.
     */
    static void closeTray(boolean exiting) {
        if (isActive()) {
            trayItem.dispose();
        }
        trayItem = null;
        if (!exiting) {
            return;
        }
        MainUI.setStopSignal(true);
        DesktopUtils.uninstallKeyHook();
        if (MainUI.mainShell != null && !MainUI.mainShell.isDisposed()) {
            MainUI.mainShell.dispose();
        }
        MainUI.mainShell = null;
        try {
            if (MainUI.serverSocket != null) {
                MainUI.serverSocket.close();
                MainUI.serverSocket = null;
            }
        } catch (IOException e) {
            DesktopUtils.printMessage("socket close error" + e.getMessage());
        }
    }

    /** Starts the resident indexing once. */
    static void startMonitor() {
        IndexWatcher watcher = MainUI.indexWatcher;
        if (watcher != null && watcher.getState() == Thread.State.NEW) {
            watcher.start();
        }
    }

    /** An index run starts: the tray tooltip says so until the run reports its end. */
    static void beginIndexing() {
        showState(MainUI.getString("TrayIndexing"));
    }

    static void showState(String text) {
        if (isActive()) {
            trayItem.setToolTipText(MainUI.getString("Title") + " : " + text);
        }
    }
}
