/*
 * Checks that ConfigStore writes folder sets to config.xml and reads them back, and that the old
 * single-folder keys are turned into one set only once. Every ConfigStore here is built on the
 * same path, so a reload only sees what an earlier save() wrote.
 */
package app.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStoreTest {
    @TempDir
    File dir;

    /**
     * Same path on every call, so each new ConfigStore in a test reads the file the last one
     * saved.
     */
    private String file() {
        return new File(dir, "config.xml").getPath();
    }

    /** Writes config.xml by hand, as an older or moved configuration would be. */
    private void write(String... pairs) throws Exception {
        // Arguments alternate key and value; an odd count fails on pairs[i + 1].
        Properties props = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            props.setProperty(pairs[i], pairs[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(file())) {
            props.storeToXML(out, null, "UTF-8");
        }
    }

    @Test
    void folderSetsSurviveARestartAndRemovedSetsStayRemoved() {
        ConfigStore config = new ConfigStore(file());
        FolderList sets = new FolderList();
        sets.add("Work", "/data/work;/data/mail", "/data/work/tmp");
        sets.add("Notes", "/data/notes", "");
        sets.setDirty(1, 0);
        sets.setSelectedIndex(1);
        config.saveSearchFolders(sets);
        config.save();

        FolderList loaded = new FolderList();
        new ConfigStore(file()).loadFolders(loaded);
        assertEquals(2, loaded.size());
        assertEquals("Work", loaded.getName(0));
        // Include folders follow (+) and exclude folders follow (-), joined by one space.
        assertEquals("(+)/data/work;/data/mail (-)/data/work/tmp", loaded.getFolderLabel(0));
        assertEquals(1, loaded.getDirty(0));
        // The selected index 1 comes back as the index name, that of set "Notes".
        assertEquals("Notes", loaded.getIndexName());
        assertEquals("/data/notes", loaded.getFolders(1));
        assertEquals(0, loaded.getDirty(1));

        // Set 0 is removed and saved through a new store, and a third store then reads only
        // "Notes".
        loaded.remove(0);
        config = new ConfigStore(file());
        config.saveSearchFolders(loaded);
        config.save();
        FolderList after = new FolderList();
        new ConfigStore(file()).loadFolders(after);
        assertEquals(1, after.size());
        assertEquals("Notes", after.getIndexName());
    }

    @Test
    void migrateFoldersTurnsTheOldSingleSettingIntoOneSetOnce() throws Exception {
        // Only the old searchFolder, excludeFolder and indexDir keys, with no sets.
        write("searchFolder", "/old/docs", "excludeFolder", "/old/docs/tmp", "indexDir", "/idx");
        ConfigStore config = new ConfigStore(file());
        FolderList sets = new FolderList();
        assertTrue(config.migrateFolders(sets, "Migrated"));
        assertEquals(1, sets.size());
        assertEquals("(+)/old/docs (-)/old/docs/tmp", sets.getFolderLabel(0));
        config.save();

        ConfigStore next = new ConfigStore(file());
        // Once saved, a later store does not migrate again: false, and the set still loads under
        // its migrated name.
        assertFalse(next.migrateFolders(new FolderList(), "Migrated"));
        FolderList loaded = new FolderList();
        next.loadFolders(loaded);
        assertEquals("Migrated", loaded.getIndexName());
        assertEquals("/old/docs", loaded.getFolders(0));
    }
}
