package ui;

import app.config.ConfigStore;

/** Rebuilds every folder set from scratch, with the same follow-up as a build. */
final class RebuildThread extends Thread {
    private MainUI ui;
    private ConfigStore configStore;

    RebuildThread init(MainUI ui, ConfigStore configStore) {
        this.ui = ui;
        this.configStore = configStore;
        // named like the index worker, so that the next startSearch waits for it
        setName(DesktopUtils.threadCreateIndexData);
        setDaemon(true);
        return this;
    }

    @Override
    public void run() {
        IndexThread.build(ui, configStore, MainUI.helper.folderList, 4);
    }
}
