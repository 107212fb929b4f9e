package ui;

/**
 * Adds the hit that addResult put in ui.selectedItem as a row; addResult waits for it (syncExec).
 * The sort and filter items turn on with the first row. With isCurrent the new row is scrolled
 * into view.
 */
final class AddResultTask implements Runnable {
	private final MainUI ui;
	private final boolean isCurrent;

	AddResultTask(MainUI ui, boolean isCurrent) {
		this.ui = ui;
		this.isCurrent = isCurrent;
	}

	@Override
	public final void run() {
		if (MainUI.resultTable == null || MainUI.resultTable.isDisposed()) {
			return;
		}
		MainUI.resultTable.addItem(ui.selectedItem);
		MainUI.setToolbarEnabled(true);
		if (isCurrent) {
			MainUI.resultTable.showItem(MainUI.resultTable.getItem(MainUI.resultTable.getItemCount() - 1));
		}
	}
}
