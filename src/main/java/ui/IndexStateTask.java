package ui;

/**
 * While an index is built (flag true) the Index button is off; afterwards it follows the mode and
 * tray settings again.
 */
final class IndexStateTask implements Runnable {
	private final boolean flag;

	IndexStateTask(MainUI ui, boolean flag) {
		this.flag = flag;
	}

	@Override
	public final void run() {
		if (MainUI.indexButton == null || MainUI.indexButton.isDisposed()) {
			return;
		}
		if (flag) {
			MainUI.indexButton.setEnabled(false);
		} else {
			MainUI.updateIndexButtonState();
		}
	}
}
