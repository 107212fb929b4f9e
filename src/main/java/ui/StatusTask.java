package ui;

/**
 * Shows the label that showStatus put in ui.currentText in the status bar; whether it names the
 * current image changes nothing here.
 */
final class StatusTask implements Runnable {
	private final MainUI ui;

	StatusTask(MainUI ui, boolean currentImage) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed() && ui.currentText != null) {
			MainUI.statusLabel.setText(ui.currentText);
		}
	}
}
