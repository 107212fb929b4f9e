package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

final class FolderComboListener extends SelectionAdapter {
	@Override
	public final void widgetSelected(SelectionEvent event) {
		Combo combo = (Combo) event.widget;
		if (combo.getSelectionIndex() < 0) {
			return;
		}
		// the next search (SearchIndex.prepare in MainUI.prepareSearch) uses the chosen set
		MainUI.folderList.setSelectedIndex(combo.getSelectionIndex());
		// kept in the settings too, which the options dialog and reloadIndex load the sets from
		MainUI.configStore.saveSearchFolders(MainUI.folderList);
		combo.setToolTipText(MainUI.getFolderLabel());
	}
}
