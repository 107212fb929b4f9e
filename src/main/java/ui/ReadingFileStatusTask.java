package ui;

/**
 * The file being read (ReadingFile and its path) in the status bar.
 */
final class ReadingFileStatusTask implements Runnable {
	private final String text;

	ReadingFileStatusTask(MainUI ui, String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed()) {
			MainUI.statusLabel.setText(text);
		}
	}
}
