/*
 * Checks the trial check MainUI makes from a saved first start, the next daily schedule time
 * DesktopUtils picks, and one IndexWatcher cycle in resident interval mode. Each case writes a
 * config.xml into the temporary folder and installs it as MainUI.configStore, which the licence
 * check and the watcher read. The watcher case needs an SWT Display on the test thread. It pumps
 * that display's events while it waits for an index time, an index folder and new lines in
 * stubs.log.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Properties;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;
import app.config.FolderList;
import app.config.SearchIndex;

/** The trial and licence state that every start checks, and the resident indexing schedule. */
class LicenseAndScheduleTest {
    /**
     * One day in milliseconds, 86,400,000. The 24L makes every product built from it a long, so
     * 365 * DAY (about 3.15e10) cannot wrap as int arithmetic would.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @TempDir
    Path dir;

    /** MainUI's settings from a config.xml holding the given values. */
    private ConfigStore config(String... keyValues) throws Exception {
        Properties props = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            props.setProperty(keyValues[i], keyValues[i + 1]);
        }
        String file = dir.resolve("config.xml").toString();
        try (OutputStream out = new FileOutputStream(file)) {
            props.storeToXML(out, null, "UTF-8");
        }
        MainUI.configStore = new ConfigStore(file);
        return MainUI.configStore;
    }

    @Test
    void trialRunsOutAfterItsDaysAndCannotBeMovedOn() throws Exception {
        long now = System.currentTimeMillis();
        // a first start is kept, so that later starts count from it
        config().save();
        // Read back from the saved file, the first start just stored leaves the full 30 days.
        assertEquals(30, new ConfigStore(dir.resolve("config.xml").toString()).getTrialDays());
        assertEquals(LicenseStatus.TRIAL_PERIOD, MainUI.getLicenseStatus());
        // A first start 29 days and 12 hours ago still leaves 1 day, and the status stays
        // TRIAL_PERIOD.
        assertEquals(1, config("firstStart", String.valueOf(now - 29 * DAY - DAY / 2)).getTrialDays());
        assertEquals(LicenseStatus.TRIAL_PERIOD, MainUI.getLicenseStatus());
        // A start 30.5 days back, text that is no number, and a start a year ahead all count as
        // overdue, so the trial cannot be stretched by editing firstStart.
        for (String firstStart : new String[] { String.valueOf(now - 30 * DAY - DAY / 2), "soon",
                String.valueOf(now + 365 * DAY) }) {
            config("firstStart", firstStart);
            // The firstStart value is the failure message, so a failing run names its case.
            assertEquals(LicenseStatus.TRIAL_OVERDUE, MainUI.getLicenseStatus(), firstStart);
        }
    }

    @Test
    void scheduledTimeIsTodayWhenAheadElseTomorrow() {
        long ahead = System.currentTimeMillis() + 60_000;
        // A time still ahead today comes back unchanged.
        assertEquals(ahead, DesktopUtils.nextScheduleTime(ahead));

        // A minute ago moves to the same clock time tomorrow. Calendar adds a calendar day, not 24
        // hours, so the expectation still holds across a daylight-saving change.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        long passed = past.getTimeInMillis();
        past.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(past.getTimeInMillis(), DesktopUtils.nextScheduleTime(passed));
    }

    @Test
    void residentIntervalRunIndexesThenShutsDownOnce() throws Exception {
        // Creates a Display only when this thread has none, and remembers it so that only a
        // display made here is disposed.
        Display display = Display.getCurrent() == null ? new Display() : null;
        ConfigStore config = config();
        // loadLanguage is private static and is invoked by reflection, so the messages MainUI
        // looks up are loaded.
        Method load = MainUI.class.getDeclaredMethod("loadLanguage");
        load.setAccessible(true);
        load.invoke(null);
        Path docs = Files.createDirectories(dir.resolve("docs"));
        Files.writeString(docs.resolve("a.txt"), "kiwi");
        config.setIndexDir(dir.resolve("idx").toString());
        config.setFileObject("*.txt");
        config.setTrayProgram("1");
        config.setResidentMode(ResidentMode.SPECIFIED_INTERVAL.ordinal());
        config.setIndexCreateInterval(0);
        config.setAutoShutdown(true);
        MainUI.folderList = new FolderList();
        MainUI.folderList.add("docs", docs.toString(), "");
        MainUI.instance = new MainUI();
        MainUI.searchField = null;
        SearchIndex.init(MainUI.instance);
        MainUI.setStopSignal(true); // idle: no search or index run going
        long poll = DesktopUtils.pollIntervalMs;
        // A 100 ms poll keeps the watcher fast. The old value is restored in finally so later
        // tests see it.
        DesktopUtils.pollIntervalMs = 100;
        // Only lines written to stubs.log after this point belong to this run.
        long size = MainJobsTest.stubsLogSize();
        IndexWatcher watcher = new IndexWatcher(Display.getCurrent(), MainUI.instance, config);
        watcher.start();
        try {
            // The index time leaves -1 once a run has recorded one.
            MainJobsTest.pump(() -> config.getIndexTime() != -1);
            config.setIndexCreateInterval(60); // no second run while the first one's end is watched
            // The run's index lives in a folder named by that time, with a subIndex per folder
            // set.
            assertTrue(new File(dir.toFile(), "idx/" + config.getIndexTime() + "/docs/subIndex").isDirectory());
            MainJobsTest.pump(() -> MainJobsTest.stubsLogAfter(size).contains("\n"));
            // Pumping on for 1.5 s (about 15 polls) gives a second shutdown command time to appear
            // before the lines are counted.
            long end = System.currentTimeMillis() + 1500;
            MainJobsTest.pump(() -> System.currentTimeMillis() > end);
            String added = MainJobsTest.stubsLogAfter(size);
            assertEquals(1, added.lines().count(), added);
            assertTrue(added.trim().endsWith(" shutdown /s /t 0"), added);
        } finally {
            // Setting the flag asks the watcher loop to end. The join waits up to 5 s, and the
            // check after finally fails if the thread is still alive.
            watcher.interrupted = true;
            watcher.join(5000);
            DesktopUtils.pollIntervalMs = poll;
            if (display != null) {
                display.dispose();
            }
        }
        assertFalse(watcher.isAlive());
    }
}
