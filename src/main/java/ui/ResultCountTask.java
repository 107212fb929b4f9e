package ui;

/**
 * A finished search: the status bar shows how many files were found, and the sort and filter
 * items are on only when there are rows.
 */
final class ResultCountTask implements Runnable {
	// the count is MainUI.resultCount, set just before this task is queued
	ResultCountTask(MainUI ui) {
	}

	@Override
	public final void run() {
		if (MainUI.statusLabel == null || MainUI.statusLabel.isDisposed()) {
			return;
		}
		MainUI.statusLabel.setText(MainUI.resultCount + MainUI.getString("found"));
		MainUI.setToolbarEnabled(MainUI.resultCount > 0);
	}
}
