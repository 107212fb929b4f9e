package app.config;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Removes the temporary files the program made: its folder under the system temp folder.
 */
public final class TempCleaner {
    private TempCleaner() {
    }

    public static void clean() {
        FileUtils.deleteQuietly(new File(System.getProperty("java.io.tmpdir"), "fulltext-search-" + ProcessHandle.current().pid()));
    }
}
