/*
 * Appends timestamped lines to a file through one shared auto-flushing writer, opened lazily in
 * append mode and released by close; both methods are synchronized so threads share it safely.
 */
package app.config;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the program's messages in search.log in the working directory.
 */
public final class AppLogger {
    static String logFile = "search.log";
    private static PrintWriter writer;

    private AppLogger() {
    }

    public static synchronized void log(String message) {
        try {
            if (writer == null) {
                writer = new PrintWriter(new FileWriter(logFile, true), true);
            }
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
        } catch (IOException e) {
            // A failed open leaves writer null, so the next call tries again.
            System.out.println("log: " + e.getMessage());
        }
    }

    public static synchronized void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
