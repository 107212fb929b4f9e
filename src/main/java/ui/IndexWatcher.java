package ui;

import java.io.IOException;
import java.util.Calendar;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;

import app.config.ConfigStore;

/**
 * The resident indexing of the tray program (started by TrayManager.startMonitor): by the
 * resident mode it updates the index every getIndexCreateInterval minutes or each day at
 * getIndexCreateTime; MANUAL leaves it to the Index button. After a run with auto shutdown set it
 * asks the host to power off. MainUI.shutdown sets interrupted, which ends the thread.
 */
final class IndexWatcher extends Thread {
    private static final long MINUTE_MS = 60_000L;

    volatile boolean interrupted = false;
    private final Display display;
    private final MainUI ui;
    private final ConfigStore config;
    private long lastRun;

    IndexWatcher(Display display, MainUI ui, ConfigStore config) {
        super("IndexWatcher");
        setDaemon(true);
        this.display = display;
        this.ui = ui;
        this.config = config;
    }

    /**
     * Whether a run is due at now. Interval: intervalMinutes have passed since the last run (or
     * the start). Time: the scheduled time has come.
     */
    static boolean isDue(int mode, long now, long lastRun, long intervalMinutes, long startTime) {
        if (mode == ResidentMode.SPECIFIED_INTERVAL.ordinal()) {
            return now - lastRun >= intervalMinutes * MINUTE_MS;
        }
        return mode == ResidentMode.SPECIFIED_TIME.ordinal() && now >= startTime;
    }

    @Override
    public void run() {
        lastRun = System.currentTimeMillis();
        // A time that passed while the program was not running is not caught up (an auto
        // shutdown would follow at once): the schedule moves on to its next occurrence.
        if (config.getResidentMode() == ResidentMode.SPECIFIED_TIME.ordinal() && config.getIndexCreateTime() < lastRun) {
            config.setIndexCreateTime(DesktopUtils.nextScheduleTime(config.getIndexCreateTime()));
            config.save();
        }
        while (!interrupted) {
            pause(DesktopUtils.pollIntervalMs);
            long now = System.currentTimeMillis();
            int resident = config.getResidentMode();
            // Not while another search or index run goes, nor once the tray setting is off, nor
            // in mode "0" (a client only searches).
            if (interrupted || !ui.isStopped() || !"1".equals(config.getTrayProgram()) || "0".equals(config.getMode())
                    || !isDue(resident, now, lastRun, config.getIndexCreateInterval(), config.getIndexCreateTime())) {
                continue;
            }
            lastRun = now;
            if (resident == ResidentMode.SPECIFIED_TIME.ordinal()) {
                Calendar next = Calendar.getInstance();
                next.setTimeInMillis(config.getIndexCreateTime());
                next.add(Calendar.DAY_OF_MONTH, 1);
                config.setIndexCreateTime(DesktopUtils.nextScheduleTime(next.getTimeInMillis()));
                config.save();
            }
            if (!startRun()) {
                continue;
            }
            // The run ends when the stop flag is raised again (finished or stopped).
            while (!interrupted && !ui.isStopped()) {
                pause(1000);
            }
            if (!interrupted && config.isAutoShutdown()) {
                powerOff();
            }
        }
    }

    /**
     * Starts the index update on the UI thread, as the Index button would but as an update; true
     * when it runs (startSearch refuses when a folder is missing).
     */
    private boolean startRun() {
        DesktopUtils.printMessage("resident indexing starts");
        try {
            display.syncExec(() -> {
                // Like startIndexing unforced (update the changed sets, build when nothing was
                // counted yet), but also when open mode is "100" (index complete), which
                // startIndexing leaves alone.
                TrayManager.beginIndexing();
                MainUI.startSearch("dummy", config.getFileCount() != 0 ? 3 : 1);
            });
            return !ui.isStopped();
        } catch (SWTException e) {
            // the display is gone: the program ends
            return false;
        }
    }

    private static void powerOff() {
        DesktopUtils.printMessage("auto shutdown after indexing");
        try {
            new ProcessBuilder("shutdown", "/s", "/t", "0").inheritIO().start();
        } catch (IOException e) {
            DesktopUtils.printMessage("shutdown: " + e.getMessage());
        }
    }

    private void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            interrupted = true;
        }
    }
}
