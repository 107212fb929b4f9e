package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.TableItem;

/**
 * Export2Txt: writes the path of every listed row, one per line, to a text file the user names.
 */
final class ExportMenuListener extends SelectionAdapter {
	// the rows and the shell are MainUI's statics
	ExportMenuListener(MainUI ui) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		FileDialog dialog = new FileDialog(MainUI.mainShell, SWT.SAVE);
		dialog.setText(MainUI.getString("Export2Txt"));
		dialog.setFilterExtensions(new String[] { "*.txt", "*.*" });
		dialog.setOverwrite(true);
		String target = dialog.open();
		if (target == null) {
			return;
		}
		List<String> paths = new ArrayList<>();
		for (TableItem item : MainUI.resultTable.getItems()) {
			// column 2 holds the path as the file commands read it
			paths.add(item.getText(2));
		}
		try {
			FileUtils.writeLines(new File(target), "UTF-8", paths);
		} catch (Exception ex) {
			DesktopUtils.printMessage("Export2Txt:" + ex.getMessage());
			DesktopUtils.showMessage(MainUI.mainShell, MainUI.getString("error") + "\r\n" + ex.getMessage());
		}
	}
}
