package ui;

/**
 * Index progress in the status bar: the status text that showProgress put in ui.currentText,
 * and the percent when it lies between 0 and 100. The worker's code and async state change
 * nothing here.
 */
final class ProgressTask implements Runnable {
	private final MainUI ui;
	private final int percent;

	ProgressTask(MainUI ui, boolean asynchronousState, int code, int percent) {
		this.ui = ui;
		this.percent = percent;
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel == null || MainUI.statusLabel.isDisposed()) {
			return;
		}
		String text = ui.currentText == null ? "" : ui.currentText;
		if (percent >= 0 && percent <= 100) {
			text = text + " " + percent + "%";
		}
		MainUI.statusLabel.setText(text);
	}
}
