package ui;

/**
 * Shows the stop flag on the UI thread: the Search button reads Pause and stays on while a run
 * goes; once stopped it reads Search and is on only when the field holds a term. The flag is read
 * as it is when the task runs, so the newest state wins.
 */
final class StopSignalTask implements Runnable {
	StopSignalTask(boolean signal) {
	}

	@Override
	public final void run() {
		if (MainUI.searchButton == null || MainUI.searchButton.isDisposed()) {
			return;
		}
		MainUI.updateSearchButtonText();
		String text = MainUI.searchField == null || MainUI.searchField.isDisposed() ? "" : MainUI.searchField.getText();
		boolean hasTerm = !text.isEmpty() && !MainUI.getString("TextInit").equals(text);
		MainUI.searchButton.setEnabled(!MainUI.stopSignal || hasTerm);
	}
}
