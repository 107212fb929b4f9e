/*
 * Two callbacks, one to activate from the tray and one to restore the window.
 */
package ui;

public interface KeyHookCallback {
    void activateFromTray();

    void restoreWindow();
}
