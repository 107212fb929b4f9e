package ui;

/**
 * Files of the list changed: the rows are painted again (date and size are read while painting),
 * and with isCurrent the selected row's text is shown again in the viewer.
 */
final class RefreshCurrentTask implements Runnable {
	private final MainUI ui;
	private final boolean isCurrent;

	RefreshCurrentTask(MainUI ui, boolean isCurrent) {
		this.ui = ui;
		this.isCurrent = isCurrent;
	}

	@Override
	public final void run() {
		if (MainUI.resultTable == null || MainUI.resultTable.isDisposed()) {
			return;
		}
		MainUI.resultTable.redraw();
		if (isCurrent && MainUI.resultTable.getSelectionCount() > 0) {
			String path = MainUI.resultTable.getSelection()[0].getText(2);
			if (!path.isEmpty()) {
				ui.onClickFileText(path);
			}
		}
	}
}
