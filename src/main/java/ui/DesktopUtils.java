package ui;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import app.config.AppLogger;

import com.github.kwhat.jnativehook.GlobalScreen;

/**
 * Helpers shared by the windows and workers: messages and logging, paths and file facts, the
 * host programs that open files, the schedule and the global hotkey.
 */
public final class DesktopUtils {
    static String checkMode = "0";
    static String timeBase = "0";
    /** Hotkey level: 0 none, 1 Ctrl plus keyNames[hotkeyIndex], 2 mouse shake. */
    static int hotkeyLevel = 0;
    /** Result list order: 0 newest first, 1 oldest first. */
    static int listOrder = 0;
    /** Index into keyNames of the hotkey chosen in the options dialog. */
    static int hotkeyIndex = 0;
    static String[] keyNames = { "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z" };
    /** Height of a result row: the band line, the page text and the path. */
    static int maxHeight = 66;
    static int sortWarnLimit = 300;
    static long pollIntervalMs = 3000;
    static String threadCreateIndexData = "CreateIndexData";
    static String threadFileMonitor = "FileMonitor";
    /** The installed hotkey listener; null when none. */
    private static ShortcutAction keyHook;
    /** JNativeHook's own logger, held so that its level (warnings only) stays set. */
    private static final Logger hookLogger = Logger.getLogger("com.github.kwhat.jnativehook");

    private DesktopUtils() {
    }

    public static void printMessage(String message) {
        System.out.println(message);
        AppLogger.log(message);
    }

    static void showMessage(Shell shell, String message) {
        MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        box.setMessage(message);
        box.open();
    }

    /** Centres shell over area (a window or the screen) unless area is null, opens it and waits until it is closed. */
    static void openModal(Shell shell, Rectangle area) {
        if (area != null) {
            Rectangle bounds = shell.getBounds();
            shell.setLocation(area.x + (area.width - bounds.width) / 2, area.y + (area.height - bounds.height) / 2);
        }
        shell.open();
        Display display = shell.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    static String getOsInfo() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
                + System.getProperty("os.arch") + ", Java " + System.getProperty("java.version");
    }

    /** Nothing that this program keeps is enciphered, so there is nothing to set up. */
    static void initCipher() {
    }

    /** The desktop takes the new window icon by itself here; nothing to refresh. */
    static void refreshIcon() {
    }

    public static String joinPath(String folder, String name) {
        return new File(folder, name).getPath();
    }

    /**
     * "MyDocuments" is the user's Documents folder (home when there is none), "Startup" the
     * folder of programs the desktop starts at login.
     */
    static String getSpecialFolderPath(String name) {
        String home = System.getProperty("user.home");
        if ("Startup".equals(name)) {
            return joinPath(joinPath(home, ".config"), "autostart");
        }
        File documents = new File(home, "Documents");
        return documents.isDirectory() ? documents.getPath() : home;
    }

    /** A second startup folder; this desktop has none. */
    static String getShortcutFolder() {
        return "";
    }

    /** Writes a desktop entry at link that starts exe in workDir. */
    static void createShortcut(String exe, String workDir, String link, String icon, String description)
            throws java.io.IOException {
        String text = "[Desktop Entry]\nType=Application\nName=" + description + "\nExec=\"" + exe + "\"\nPath="
                + workDir + "\nIcon=" + icon + "\n";
        FileUtils.writeStringToFile(new File(link), text, "UTF-8");
    }

    public static boolean endsWithIgnoreCase(String text, String end) {
        return text.toLowerCase().endsWith(end.toLowerCase());
    }

    /** The extension in lower case, "" when there is none. */
    public static String getFileExtension(String path) {
        return FilenameUtils.getExtension(path).toLowerCase();
    }

    public static String getFileName(String path) {
        return FilenameUtils.getName(path);
    }

    public static long getModifiedTime(File file) {
        return file.lastModified();
    }

    static String getModifiedTimeText(File file) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(file.lastModified()));
    }

    static String getFileSizeText(File file) {
        long size = file.length();
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return (size + 1023) / 1024 + " KB";
        }
        return String.format("%.1f MB", size / (1024.0 * 1024.0));
    }

    static String getIconForExtension(String ext) {
        switch (ext.toLowerCase()) {
        case "pdf": return "newPDF.png";
        case "doc": case "docx": return "newDoc.png";
        case "rtf": case "wri": return "newRTF.png";
        case "xls": case "xlsx": return "newExcel.png";
        case "csv": return "newcsv.png";
        case "htm": case "html": return "newHtml.png";
        case "xps": return "xps.png";
        case "vsd": return "newVisio.png";
        case "ppt": case "pptx": return "newPpt.png";
        case "xdw": return "docuworks.png";
        case "jtd": case "jtdc": case "jfw": return "ichitaro.png";
        case "dir": return "newFolder.png";
        default: return "newFile.png";
        }
    }

    /** The PDF viewer: "pdfviewer" on the PATH. */
    static String getDefaultPdfViewer() {
        return "pdfviewer";
    }

    static boolean highlightInWord(String path, String key) {
        return runHost("winword", path, key);
    }

    static boolean highlightInPowerPoint(String path, String key) {
        return runHost("powerpnt", path, key);
    }

    static boolean highlightInExcel(String path, String key) {
        return runHost("excel", path, key);
    }

    /** Opens path in the host program, asking it to find key; false when it cannot be started. */
    private static boolean runHost(String program, String path, String key) {
        try {
            new ProcessBuilder(program, "/search=" + key, path).inheritIO().start();
            return true;
        } catch (Exception e) {
            printMessage(program + ": " + e.getMessage());
            return false;
        }
    }

    /** True when line lies under one of folders and under none of excludes (which may be null). */
    static boolean matchesFilterLists(String line, String[] folders, String[] excludes) {
        boolean inside = false;
        for (String folder : folders) {
            inside |= isUnder(line, folder);
        }
        if (inside && excludes != null) {
            for (String exclude : excludes) {
                if (isUnder(line, exclude)) {
                    return false;
                }
            }
        }
        return inside;
    }

    /** True when path is folder or lies below it, compared ignoring case. */
    private static boolean isUnder(String path, String folder) {
        String lower = path.toLowerCase();
        String dir = folder.toLowerCase();
        return !dir.isEmpty() && lower.startsWith(dir) && (lower.length() == dir.length()
                || dir.endsWith(File.separator) || lower.startsWith(File.separator, dir.length()));
    }

    static boolean fileNameContains(String line, String key) {
        return getFileName(line).toLowerCase().contains(key.toLowerCase());
    }

    /** The first run at or after now at the time of day of time. */
    static long nextScheduleTime(long time) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(time);
        while (next.getTimeInMillis() < System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    /**
     * Installs the global hotkey that calls the window up (JNativeHook; ShortcutAction reads
     * hotkeyLevel and hotkeyIndex at each event). Without access to the display's input it only
     * says so.
     */
    static void installKeyHook(KeyHookCallback callback) {
        if (keyHook != null) {
            return;
        }
        hookLogger.setLevel(Level.WARNING);
        try {
            ShortcutAction action = MainUI.getActions() != null ? MainUI.getActions() : new ShortcutAction();
            action.callback = callback;
            GlobalScreen.registerNativeHook();
            GlobalScreen.addNativeKeyListener(action);
            GlobalScreen.addNativeMouseMotionListener(action);
            keyHook = action;
        } catch (Exception | LinkageError e) {
            printMessage("key hook not installed: " + e);
        }
    }

    static void uninstallKeyHook() {
        if (keyHook == null) {
            return;
        }
        try {
            GlobalScreen.removeNativeKeyListener(keyHook);
            GlobalScreen.removeNativeMouseMotionListener(keyHook);
            GlobalScreen.unregisterNativeHook();
        } catch (Exception | LinkageError e) {
            printMessage("key hook not removed: " + e);
        }
        keyHook = null;
    }
}
