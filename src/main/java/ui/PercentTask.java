package ui;

/**
 * Shows the percent text that showPercent put in ui.currentText in the status bar.
 */
final class PercentTask implements Runnable {
	private final MainUI ui;

	PercentTask(MainUI ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed() && ui.currentText != null) {
			MainUI.statusLabel.setText(ui.currentText);
		}
	}
}
