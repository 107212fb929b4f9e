/*
 * Sets the status label to the given text when run, unless the label is null or disposed; the ui
 * argument is not kept.
 */
package ui;

/**
 * BeginNonRealTimeIndexing in the status bar.
 */
final class NonRealTimeStatusTask implements Runnable {
	private final String text;

	NonRealTimeStatusTask(MainUI ui, String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed()) {
			MainUI.statusLabel.setText(text);
		}
	}
}
