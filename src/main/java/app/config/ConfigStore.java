/*
 * Holds every setting as a string property, loaded from the XML file once at construction and
 * written back only when save is called, so setters change memory alone until then. Typed getters
 * parse on read and fall back to their default when a key is missing or malformed. Folder sets are
 * flattened into numbered keys folder.<i>.name, .folders, .excludes and .dirty, plus folderCount
 * and folderSelected. The first start time is stamped in memory when absent, persists with the
 * next save, and the trial days are counted from it.
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings, kept as java.util.Properties in XML (config.xml in the working directory).
 */
public class ConfigStore {
    /** Days a trial runs, counted from the first start. */
    static final int TRIAL_DAYS = 30;
    /**
     * Long, so TRIAL_DAYS * DAY_MS in getTrialDays (2,592,000,000 ms) is computed in long
     * arithmetic instead of overflowing int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final String file;
    private final Properties props = new Properties();

    /**
     * A missing file leaves the properties empty; a load error is printed and construction still
     * completes.
     */
    public ConfigStore(String file) {
        this.file = file;
        File f = new File(file);
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                props.loadFromXML(in);
            } catch (Exception e) {
                System.out.println("config load: " + e.getMessage());
            }
        }
        // Set only when absent, so once saved the trial keeps counting from the first start; a run
        // that never saves restamps it next time.
        if (!props.containsKey("firstStart")) {
            props.setProperty("firstStart", String.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void save() {
        try (OutputStream out = new FileOutputStream(file)) {
            props.storeToXML(out, null, "UTF-8");
        } catch (Exception e) {
            System.out.println("config save: " + e.getMessage());
        }
    }

    private String get(String key, String def) {
        return props.getProperty(key, def);
    }

    private void put(String key, Object value) {
        props.setProperty(key, String.valueOf(value));
    }

    /**
     * The stored text is trimmed before parsing; a non-numeric value yields def, so a port of
     * "abc" reads as 4001.
     */
    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private long getLong(String key, long def) {
        try {
            return Long.parseLong(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- folder sets

    public void loadFolders(FolderList list) {
        // Appends to list without clearing it, and setDirty(i, ...) assumes the new entries land
        // at index i, so the list must start empty.
        int count = getInt("folderCount", 0);
        for (int i = 0; i < count; i++) {
            list.add(get("folder." + i + ".name", ""), get("folder." + i + ".folders", ""),
                    get("folder." + i + ".excludes", ""));
            list.setDirty(i, getInt("folder." + i + ".dirty", 0));
        }
        int selected = getInt("folderSelected", 0);
        // A stored selection beyond the loaded count falls back to 0: folderSelected 3 with two
        // sets selects the first.
        list.setSelectedIndex(selected < count ? selected : 0);
    }

    public void saveSearchFolders(FolderList list) {
        // Runs before folderCount is overwritten, because the old count is needed to find stale
        // keys: shrinking from 4 sets to 2 removes folder.2.* and folder.3.*.
        for (int i = list.size(); i < getInt("folderCount", 0); i++) {
            props.remove("folder." + i + ".name");
            props.remove("folder." + i + ".folders");
            props.remove("folder." + i + ".excludes");
            props.remove("folder." + i + ".dirty");
        }
        put("folderCount", list.size());
        for (int i = 0; i < list.size(); i++) {
            put("folder." + i + ".name", list.getName(i));
            put("folder." + i + ".folders", list.getFolders(i));
            put("folder." + i + ".excludes", list.getExcludes(i));
            put("folder." + i + ".dirty", list.getDirty(i));
        }
        // A selection of -1 is stored as 0.
        put("folderSelected", Math.max(0, list.getSelectedIndex()));
    }

    /**
     * Turns the single folder setting of an older configuration ("searchFolder" and
     * "excludeFolder") into one folder set with the given name. Returns whether it did.
     */
    public boolean migrateFolders(FolderList list, String name) {
        String old = get("searchFolder", "");
        // Runs only when the old key is present and no sets exist yet; since both old keys are
        // removed below, a second call returns false.
        if (old.isEmpty() || list.size() != 0) {
            return false;
        }
        list.add(name, old, get("excludeFolder", ""));
        // add marks every new entry dirty (1); this sets the migrated entry back to 0.
        list.setDirty(0, 0);
        props.remove("searchFolder");
        props.remove("excludeFolder");
        // Changes the properties in memory only; save must follow for the file to change.
        saveSearchFolders(list);
        return true;
    }

    // ---- licence and trial

    /**
     * Licence server stand-in: no licence algorithm is part of this program, so every code is
     * refused.
     */
    public boolean checkLicense(String code) {
        return false;
    }

    public String getLicenseCode() {
        return get("licenseCode", "");
    }

    public void setLicenseCode(String code) {
        put("licenseCode", code);
    }

    /**
     * Days left in the trial, a part of a day counting as one; negative once it is over, or when
     * the first start cannot be read or lies in the future.
     */
    public int getTrialDays() {
        long first = getLong("firstStart", -1);
        long now = System.currentTimeMillis();
        long left = first + TRIAL_DAYS * DAY_MS - now;
        if (first < 0 || first > now || left <= 0) {
            return -1;
        }
        // Ceiling division: 19.5 days left gives (left + DAY_MS - 1) / DAY_MS = 20, exactly 19
        // days gives 19.
        return (int) ((left + DAY_MS - 1) / DAY_MS);
    }

    public String getCheckMode() {
        return get("checkMode", "0");
    }

    public String getTimeBase() {
        return get("timeBase", "0");
    }

    // ---- general

    public String getLanguage() {
        return get("language", "2");
    }

    public void setLanguage(int language) {
        put("language", language);
    }

    public int getPort() {
        return getInt("port", 4001);
    }

    public void setPort(int port) {
        put("port", port);
    }

    public String getIndexDir() {
        // SearchIndex.build treats "none" or an empty value as no index folder and refuses to
        // build.
        return get("indexDir", "none");
    }

    public void setIndexDir(String dir) {
        put("indexDir", dir);
    }

    /**
     * -1 until a publish saves a time; SearchIndex.publish then skips moving or deleting the old
     * time's folder.
     */
    public long getIndexTime() {
        return getLong("indexTime", -1);
    }

    public void setIndexTime(long time) {
        put("indexTime", time);
    }

    public int getFileCount() {
        return getInt("fileCount", 0);
    }

    public void setFileCount(int count) {
        put("fileCount", count);
    }

    public String getOpenMode() {
        return get("openMode", "0");
    }

    public void setOpenMode(String mode) {
        put("openMode", mode);
    }

    public String getTrayProgram() {
        return get("trayProgram", "0");
    }

    public void setTrayProgram(String value) {
        put("trayProgram", value);
    }

    public String getFixedKeyword() {
        return get("fixedKeyword", "0");
    }

    public void setFixedKeyword(String value) {
        put("fixedKeyword", value);
    }

    public String getWindowSize() {
        return get("windowSize", "1066:764");
    }

    public void setWindowSize(String value) {
        put("windowSize", value);
    }

    public String getSashWeights() {
        return get("sashWeights", "1:1");
    }

    public void setSashWeights(String value) {
        put("sashWeights", value);
    }

    public int getMaxResults() {
        return getInt("maxResults", 1000);
    }

    public boolean isIndexCheckSkipped() {
        // Any text other than "true", ignoring case, reads as false.
        return Boolean.parseBoolean(get("indexCheckSkipped", "false"));
    }

    public void setIndexCheckSkipped(boolean value) {
        put("indexCheckSkipped", value);
    }

    public String getTabletVer() {
        return get("tabletVer", "0");
    }

    /** "0" client (searches an index only), "1" agent, anything else the desktop program. */
    public String getMode() {
        return get("mode", "2");
    }

    public int getResidentMode() {
        return getInt("residentMode", 0);
    }

    public void setResidentMode(int mode) {
        put("residentMode", mode);
    }

    /** Minutes between two index updates. */
    public int getIndexCreateInterval() {
        return getInt("indexInterval", 60);
    }

    /**
     * Stored as text from a long, but read back with Integer.parseInt, so a value beyond int range
     * reads as the default 60.
     */
    public void setIndexCreateInterval(long minutes) {
        put("indexInterval", minutes);
    }

    public long getIndexCreateTime() {
        return getLong("indexStartTime", 0);
    }

    public void setIndexCreateTime(long time) {
        put("indexStartTime", time);
    }

    /** Index into DesktopUtils.keyNames. */
    public String getMainScreenHotkey() {
        return get("hotkey", "0");
    }

    public void setMainScreenHotkey(int index) {
        put("hotkey", index);
    }

    /** 0 newest first, 1 oldest first. */
    public String getListOrder() {
        return get("listOrder", "0");
    }

    public void setListOrder(int order) {
        put("listOrder", order);
    }

    public int getAbstractDisplayLines() {
        return getInt("abstractLines", 5);
    }

    public void setAbstractDisplayLines(int lines) {
        put("abstractLines", lines);
    }

    /** Extensions left out of the index, such as "exe;dll". */
    public String getExcludedFileType() {
        return get("excludedFileTypes", "");
    }

    public void setExcludedFileType(String types) {
        put("excludedFileTypes", types);
    }

    /** The hotkey level: 0 none, 1 Ctrl plus a key, 2 mouse shake. */
    public int getHotkeyLevel() {
        return getInt("keyboardMonitor", 0);
    }

    public void setHotkeyLevel(int level) {
        put("keyboardMonitor", level);
    }

    public boolean isAutoShutdown() {
        return Boolean.parseBoolean(get("autoShutdown", "false"));
    }

    public void setAutoShutdown(boolean value) {
        put("autoShutdown", value);
    }

    /** The file name patterns to index, such as "*.txt;*.pdf". */
    public String getFileObject() {
        return get("fileObject", "*.txt;*.csv;*.htm;*.html;*.xml;*.pdf;*.doc;*.docx;*.xls;*.xlsx;*.ppt;*.pptx;*.rtf");
    }

    public void setFileObject(String patterns) {
        put("fileObject", patterns);
    }
}
