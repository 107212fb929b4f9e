package ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * When the main window goes (closed, or disposed by the tray's exit), a running search or index
 * worker must end with it. The stop flag is raised directly: no widget is left to update.
 * saveRatio is ShellCloseListener's.
 */
final class ShellDisposeListener implements DisposeListener {
	@Override
	public final void widgetDisposed(DisposeEvent event) {
		MainUI.stopSignal = true;
	}
}
