package app.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStoreTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @TempDir
    File dir;

    private String file() {
        return new File(dir, "config.xml").getPath();
    }

    /** Writes config.xml by hand, as an older or moved configuration would be. */
    private void write(String... pairs) throws Exception {
        Properties props = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            props.setProperty(pairs[i], pairs[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(file())) {
            props.storeToXML(out, null, "UTF-8");
        }
    }

    @Test
    void optionsWrittenByTheDialogAreReadByMainAfterARestart() {
        ConfigStore dialog = new ConfigStore(file());
        dialog.setIndexCreateInterval(15L);
        dialog.setIndexCreateTime(1234567L);
        dialog.setResidentMode(1);
        dialog.setMainScreenHotkey(3);
        dialog.setListOrder(1);
        dialog.setAbstractDisplayLines(7);
        dialog.setExcludedFileType("exe;dll");
        dialog.setKeyboardMonitorEnable(2);
        dialog.setAutoShutdown(true);
        dialog.setFileObject("*.txt;*.pdf");
        dialog.setFixedKeyword("1");
        dialog.setTrayProgram("1");
        dialog.save();

        ConfigStore main = new ConfigStore(file());
        assertEquals(15, main.getIndexInterval());
        assertEquals(1234567L, main.getIndexStartTime());
        assertEquals(1, main.getResident());
        assertEquals("3", main.getHotkey());
        assertEquals("1", main.getTempIndex());
        assertEquals(7, main.getAbstractSize());
        assertEquals("exe;dll", main.getExtendFileTypes());
        assertEquals(2, main.getIndexOption());
        assertTrue(main.isAutoStop());
        assertEquals("*.txt;*.pdf", main.getFileTypes());
        assertEquals("1", main.getFixedKeyword());
        assertEquals("1", main.getTrayProgram());
    }

    @Test
    void folderSetsSurviveARestartAndRemovedSetsStayRemoved() {
        ConfigStore config = new ConfigStore(file());
        FolderList sets = new FolderList();
        sets.add("Work", "/data/work;/data/mail", "/data/work/tmp");
        sets.add("Notes", "/data/notes", "");
        sets.setDirty(1, 0);
        sets.setCurrentIndex(1);
        config.saveSearchFolders(sets);
        config.save();

        FolderList loaded = new FolderList();
        new ConfigStore(file()).loadFolders(loaded);
        assertEquals(2, loaded.size());
        assertEquals("Work", loaded.getName(0));
        assertEquals("(+)/data/work;/data/mail (-)/data/work/tmp", loaded.getFolder(0));
        assertEquals(1, loaded.getDirty(0));
        assertEquals("Notes", loaded.getIndexName());
        assertEquals("/data/notes", loaded.getFolders(1));
        assertEquals(0, loaded.getDirty(1));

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
        write("searchFolder", "/old/docs", "excludeFolder", "/old/docs/tmp", "indexDir", "/idx");
        ConfigStore config = new ConfigStore(file());
        FolderList sets = new FolderList();
        assertTrue(config.migrateFolders(sets, "Migrated"));
        assertEquals(1, sets.size());
        assertEquals("(+)/old/docs (-)/old/docs/tmp", sets.getFolder(0));
        config.save();

        ConfigStore next = new ConfigStore(file());
        assertFalse(next.migrateFolders(new FolderList(), "Migrated"));
        FolderList loaded = new FolderList();
        next.loadFolders(loaded);
        assertEquals("Migrated", loaded.getIndexName());
        assertEquals("/old/docs", loaded.getFolders(0));
    }

    @Test
    void aFirstStartHasNoIndexAndTheWholeTrial() throws Exception {
        ConfigStore config = new ConfigStore(file());
        assertEquals("none", config.getIndexDir());
        assertEquals(-1L, config.getIndexTime());
        assertFalse("0".equals(config.getMode()) || "1".equals(config.getMode()));
        assertEquals(ConfigStore.TRIAL_DAYS, config.getTrialDays());
        config.save();
        // the first start is kept, so that later starts count from it
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(file())) {
            saved.loadFromXML(in);
        }
        assertTrue(saved.containsKey("firstStart"));
    }
}
