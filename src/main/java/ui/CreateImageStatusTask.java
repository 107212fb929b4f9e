package ui;

/**
 * The file whose text is being made (CreateCurrentImage and its path) in the status bar.
 */
final class CreateImageStatusTask implements Runnable {
	private final String text;

	CreateImageStatusTask(MainUI ui, String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed()) {
			MainUI.statusLabel.setText(text);
		}
	}
}
