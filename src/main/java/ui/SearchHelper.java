package ui;

import app.config.ConfigStore;
import app.config.FolderList;

/**
 * What the index workers share with the main window: the callbacks, the settings and the folder
 * sets (replaced by setFolderList when the options dialog edits them).
 */
final class SearchHelper {
    MainUI ui;
    ConfigStore configStore;
    FolderList folderList;

    void init(MainUI ui, ConfigStore configStore, FolderList folderList) {
        this.ui = ui;
        this.configStore = configStore;
        this.folderList = folderList;
    }

    void setFolderList(FolderList folderList) {
        this.folderList = folderList;
    }
}
