package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;

/** Copy, move and the file-name listing, through MainUI's own file commands. */
class FileCommandTest {
    @TempDir
    Path tmp;
    private static Display display;

    @BeforeAll
    static void language() throws Exception {
        MainUI.configStore = new ConfigStore(Files.createTempDirectory("cfg").resolve("config.xml").toString());
        Method load = MainUI.class.getDeclaredMethod("loadLanguage");
        load.setAccessible(true);
        load.invoke(null);
        // The error paths report through Display.syncExec, which runs at once on this thread.
        display = Display.getCurrent() == null ? new Display() : null;
    }

    @AfterAll
    static void end() {
        if (display != null) {
            display.dispose();
        }
    }

    private Path file(String path, String text) throws Exception {
        Path p = tmp.resolve(path);
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    @Test
    void conflictAnswersForAllFiles() throws Exception {
        File src = file("src/report.txt", "new").toFile();
        Path old = file("dest/report.txt", "old");
        File dest = old.getParent().toFile();

        // 31: renamed copies beside the original
        assertEquals(31, MainUI.copyFileWithConflict(src, dest, 31));
        MainUI.copyFileWithConflict(src, dest, 31);
        assertEquals("new", Files.readString(dest.toPath().resolve("report(1).txt")));
        assertEquals("new", Files.readString(dest.toPath().resolve("report(2).txt")));
        assertEquals("old", Files.readString(old));

        // 21 skips, 11 overwrites
        MainUI.copyFileWithConflict(src, dest, 21);
        assertEquals("old", Files.readString(old));
        assertEquals(3, dest.list().length);
        MainUI.copyFileWithConflict(src, dest, 11);
        assertEquals("new", Files.readString(old));
        assertTrue(src.exists());
    }

    @Test
    void moveTakesTheFileAway() throws Exception {
        File src = file("src/a.txt", "a").toFile();
        File dest = Files.createDirectories(tmp.resolve("dest")).toFile();
        MainUI.moveFileWithConflict(src, dest, 1);
        assertFalse(src.exists());
        assertEquals("a", Files.readString(dest.toPath().resolve("a.txt")));
    }

    @Test
    void copyIntoMissingFolderShowsItsMessage() throws Exception {
        File src = file("src/a.txt", "a").toFile();
        File missing = tmp.resolve("missing").toFile();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            MainUI.copyFileWithConflict(src, missing, 1);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains(MainUI.getString("customize_dest_not_exist")), log.toString());
        assertFalse(missing.exists());
    }

    @Test
    void cmdStandInListsFilesRecursively() throws Exception {
        Path a = tmp.resolve("my docs");
        Set<String> expected = new TreeSet<>();
        for (Path p : new Path[] { a.resolve("x.txt"), a.resolve("sub/y.txt"), tmp.resolve("b/z.txt") }) {
            expected.add(file(tmp.relativize(p).toString(), "").toString());
        }
        Files.createDirectories(a.resolve("empty"));
        // The command line searchFilename builds, with stubs/cmd for cmd.
        String folders = a + ";" + tmp.resolve("b");
        String command = ("cmd /C dir \"" + folders + "\" /b /a-d /s").replaceAll(";", "\";\"");
        String cmd = new File("../stubs/cmd").getCanonicalPath();
        Process p = Runtime.getRuntime().exec(cmd + command.substring(3));
        Set<String> listed = new TreeSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "Shift_JIS"))) {
            r.lines().forEach(listed::add);
        }
        assertEquals(expected, listed);
    }
}
