package app.config;

import org.eclipse.swt.widgets.Display;

import ui.MainUI;

/**
 * Reports uncaught errors of every thread to the user through MainUI.showNotice.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void init(MainUI ui) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            error.printStackTrace();
            AppLogger.log(thread.getName() + ": " + error);
            ui.showNotice(String.valueOf(error), true);
            // On the window's own thread the event loop may have ended: show the notice now.
            Display display = Display.getCurrent();
            while (display != null && !display.isDisposed() && display.readAndDispatch()) {
            }
        });
    }
}
