package app.config;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Removes the temporary files the program made: the folder under the system temp folder that
 * tempDir() hands out.
 */
public final class TempCleaner {
    private TempCleaner() {
    }

    public static File tempDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "fulltext-search-" + ProcessHandle.current().pid());
        dir.mkdirs();
        return dir;
    }

    public static void clean() {
        FileUtils.deleteQuietly(new File(System.getProperty("java.io.tmpdir"), "fulltext-search-" + ProcessHandle.current().pid()));
    }
}
