package ui;

import app.config.ConfigStore;
import app.config.FolderList;
import app.config.SearchIndex;

/**
 * The worker startSearch runs: action 0 searches the selected set's index; 1 builds every set
 * from scratch, 2 (no index yet) and 3 (update) build the sets that are dirty, lack an index or
 * whose files changed, 4 rebuilds every set. A build ends in onIndexCreatedAsync, whose follow-up
 * searches the index just built.
 */
final class IndexThread extends Thread {
    private MainUI ui;
    private ConfigStore configStore;
    private FolderList folderList;
    private String key;
    private int action;

    IndexThread init(MainUI ui, ConfigStore configStore, FolderList folderList, String key, int action,
            String threadName) {
        this.ui = ui;
        this.configStore = configStore;
        this.folderList = folderList;
        this.key = key;
        this.action = action;
        setName(threadName);
        setDaemon(true);
        return this;
    }

    @Override
    public void run() {
        if (action == 0) {
            int count = SearchIndex.search(configStore, folderList, key, DesktopUtils.listOrder == 0);
            // a newer run started meanwhile owns the stop flag and the count
            if (!SearchIndex.superseded()) {
                ui.onSearchFinished(Math.max(count, 0), folderList.getIndexName());
            }
        } else {
            build(ui, configStore, folderList, action);
        }
    }

    /**
     * Builds (every set from scratch for actions 1 and 4) and hands a new index to
     * onIndexCreatedAsync, which places it at the new time.
     */
    static void build(MainUI ui, ConfigStore configStore, FolderList folderList, int action) {
        ui.updateIndexState(true);
        int count = SearchIndex.build(configStore, folderList, action == 1 || action == 4);
        ui.updateIndexState(false);
        if (count < 0) {
            if (!SearchIndex.superseded()) {
                ui.stop();
            }
            return;
        }
        // open mode "100": the index is made, so unforced starts leave it to the resident indexing
        configStore.setOpenMode("100");
        configStore.save();
        ui.updateMonitorState("1".equals(configStore.getTrayProgram()));
        ui.showStatus(MainUI.getString("IndexCreated") + count, false);
        if (SearchIndex.hasPending()) {
            ui.onIndexCreatedAsync(ResidentMode.MANUAL, false);
        } else {
            ui.stop();
        }
    }
}
