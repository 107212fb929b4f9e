package ui;

/**
 * Scrolls the result list so that the row at index is at the top.
 */
final class ScrollResultTask implements Runnable {
	private final int index;

	ScrollResultTask(MainUI ui, int index) {
		this.index = index;
	}

	@Override
	public final void run() {
		if (MainUI.resultTable != null && !MainUI.resultTable.isDisposed() && index >= 0
				&& index < MainUI.resultTable.getItemCount()) {
			MainUI.resultTable.setTopIndex(index);
		}
	}
}
