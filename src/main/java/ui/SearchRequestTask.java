package ui;

import app.config.SearchIndex;
import org.eclipse.swt.widgets.TableItem;

/**
 * A worker asks for the field's term to be searched again after the index changed: always when
 * forced, otherwise only when the changed file (path) is one of the listed rows. Nothing happens
 * while a run goes or the field holds no term. The filter stays as it is.
 */
final class SearchRequestTask implements Runnable {
	private final boolean force;
	private final String path;

	SearchRequestTask(MainUI ui, boolean force, String path) {
		this.force = force;
		this.path = path;
	}

	@Override
	public final void run() {
		if (MainUI.searchField == null || MainUI.searchField.isDisposed() || !MainUI.stopSignal) {
			return;
		}
		String text = MainUI.searchField.getText();
		if (text.isEmpty() || MainUI.getString("TextInit").equals(text) || (!force && !isListed())) {
			return;
		}
		if (MainUI.filterSettings == null) {
			MainUI.initFilterSettings();
		}
		if (MainUI.configStore.getIndexTime() != -1) {
			SearchIndex.prepare(MainUI.configStore, MainUI.configStore.getIndexTime(), 0, MainUI.folderList,
					MainUI.folderList.getIndexName());
		}
		MainUI.triggerSearch();
	}

	private boolean isListed() {
		for (TableItem item : MainUI.resultTable.getItems()) {
			if (item.getText(2).equalsIgnoreCase(path)) {
				return true;
			}
		}
		return false;
	}
}
