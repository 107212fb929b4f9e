package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;

/** The trial and licence state that every start checks, and the resident indexing schedule. */
class LicenseAndScheduleTest {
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
        assertEquals(30, new ConfigStore(dir.resolve("config.xml").toString()).getTrialDays());
        assertEquals(LicenseStatus.TRIAL_PERIOD, MainUI.getLicenseStatus());
        assertEquals(1, config("firstStart", String.valueOf(now - 29 * DAY - DAY / 2)).getTrialDays());
        assertEquals(LicenseStatus.TRIAL_PERIOD, MainUI.getLicenseStatus());
        for (String firstStart : new String[] { String.valueOf(now - 30 * DAY - DAY / 2), "soon",
                String.valueOf(now + 365 * DAY) }) {
            config("firstStart", firstStart);
            assertEquals(LicenseStatus.TRIAL_OVERDUE, MainUI.getLicenseStatus(), firstStart);
        }
    }

    @Test
    void scheduledTimeIsTodayWhenAheadElseTomorrow() {
        long ahead = System.currentTimeMillis() + 60_000;
        assertEquals(ahead, DesktopUtils.nextScheduleTime(ahead));

        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        long passed = past.getTimeInMillis();
        past.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(past.getTimeInMillis(), DesktopUtils.nextScheduleTime(passed));
    }

    @Test
    void residentRunIsDueByMode() {
        long now = System.currentTimeMillis();
        int interval = ResidentMode.SPECIFIED_INTERVAL.ordinal();
        int time = ResidentMode.SPECIFIED_TIME.ordinal();
        assertTrue(IndexWatcher.isDue(interval, now, now - 5 * 60_000, 5, 0));
        assertFalse(IndexWatcher.isDue(interval, now, now - 4 * 60_000, 5, 0));
        assertTrue(IndexWatcher.isDue(time, now, now - DAY, 5, now));
        assertFalse(IndexWatcher.isDue(time, now, now - DAY, 5, now + 1000));
        assertFalse(IndexWatcher.isDue(ResidentMode.MANUAL.ordinal(), now, 0, 5, 0));
    }
}
