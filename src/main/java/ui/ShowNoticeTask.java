package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * A notice from a worker or ErrorHandler: with flag a message box, else the status bar text.
 */
final class ShowNoticeTask implements Runnable {
	private final boolean flag;
	private final String text;

	ShowNoticeTask(MainUI ui, boolean flag, String text) {
		this.flag = flag;
		this.text = text;
	}

	@Override
	public final void run() {
		DesktopUtils.printMessage("notice: " + text);
		if (MainUI.mainShell == null || MainUI.mainShell.isDisposed()) {
			return;
		}
		if (flag) {
			MessageBox mb = new MessageBox(MainUI.mainShell, SWT.ICON_INFORMATION | SWT.OK);
			mb.setText(MainUI.getString("Info"));
			mb.setMessage(text == null ? "" : text);
			mb.open();
		} else if (MainUI.statusLabel != null && !MainUI.statusLabel.isDisposed()) {
			MainUI.statusLabel.setText(text == null ? "" : text);
		}
	}
}
