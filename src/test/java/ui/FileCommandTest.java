/*
 * Runs MainUI's static copy and move commands on temporary files and checks conflict answers, a
 * missing destination and the file-name search. Language strings are loaded once by calling the
 * private loadLanguage through reflection. The file-name test fills MainUI's static widgets and
 * settings on a throwaway shell before invoking the private searchFilename.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;
import app.config.FolderList;

/** Copy, move and the file-name search, through MainUI's own file commands. */
class FileCommandTest {
    @TempDir
    Path tmp;
    private static Display display;

    @BeforeAll
    static void language() throws Exception {
        // A config on its own temp folder, set before loadLanguage is called.
        MainUI.configStore = new ConfigStore(Files.createTempDirectory("cfg").resolve("config.xml").toString());
        Method load = MainUI.class.getDeclaredMethod("loadLanguage");
        // loadLanguage is private and static, hence setAccessible and an invoke with a null
        // target.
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

    /**
     * Creates the parent folders as needed and returns the written path.
     */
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
        // Two copies give report(1).txt and report(2).txt while the original keeps "old".
        MainUI.copyFileWithConflict(src, dest, 31);
        assertEquals("new", Files.readString(dest.toPath().resolve("report(1).txt")));
        assertEquals("new", Files.readString(dest.toPath().resolve("report(2).txt")));
        assertEquals("old", Files.readString(old));

        // 21 skips, 11 overwrites
        MainUI.copyFileWithConflict(src, dest, 21);
        assertEquals("old", Files.readString(old));
        // Skipping adds nothing: the folder still holds report.txt, report(1).txt and
        // report(2).txt.
        assertEquals(3, dest.list().length);
        MainUI.copyFileWithConflict(src, dest, 11);
        assertEquals("new", Files.readString(old));
        // Copying, even with overwrite, leaves the source in place.
        assertTrue(src.exists());
    }

    @Test
    void moveTakesTheFileAway() throws Exception {
        File src = file("src/a.txt", "a").toFile();
        File dest = Files.createDirectories(tmp.resolve("dest")).toFile();
        // With answer 1 and no conflict the file is moved: gone from src, present in dest.
        MainUI.moveFileWithConflict(src, dest, 1);
        assertFalse(src.exists());
        assertEquals("a", Files.readString(dest.toPath().resolve("a.txt")));
    }

    @Test
    void copyIntoMissingFolderShowsItsMessage() throws Exception {
        File src = file("src/a.txt", "a").toFile();
        File missing = tmp.resolve("missing").toFile();
        // System.out is swapped for a buffer and put back in finally, since the error is printed
        // there.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            MainUI.copyFileWithConflict(src, missing, 1);
        } finally {
            System.setOut(out);
        }
        // The printed text holds the localized customize_dest_not_exist message, and the folder is
        // not created.
        assertTrue(log.toString().contains(MainUI.getString("customize_dest_not_exist")), log.toString());
        assertFalse(missing.exists());
    }

    @Test
    void fileNameSearchListsMatchingNamesOutsideExcludes() throws Exception {
        // searchFilename runs "cmd /C dir ..." (stubs/cmd, on the tests' PATH) over the selected set
        Path a = tmp.resolve("my docs");
        String hit = file("my docs/sub/apple pie.txt", "").toString();
        // beside the excluded folder, not in it; a name that the console writes in Shift_JIS
        String beside = file("my docs/skipper/apple.txt", "").toString();
        String japanese = file("my docs/りんご apple.txt", "").toString();
        file("my docs/banana.txt", "");
        file("my docs/skip/apple.txt", "");
        // searchFilename works through MainUI's static widgets and settings, so each is filled
        // before the call.
        Shell shell = new Shell(Display.getCurrent());
        MainJobsTest.toolItems(shell);
        MainUI.instance = new MainUI();
        MainUI.resultTable = new FileTable(shell, SWT.MULTI);
        MainUI.contentViewer = new ContentViewer(shell, SWT.NONE, MainUI.instance, MainUI.configStore, MainUI.instance);
        MainUI.statusLabel = new Label(shell, SWT.NONE);
        MainUI.folderList = new FolderList();
        MainUI.folderList.add("docs", a.toString(), a.resolve("skip").toString());
        MainUI.initFilterSettings();
        // textSearchEnabled is false only for this call and is set back to true after it.
        MainUI.textSearchEnabled = false;
        // Upper-case APPLE still finds names written in lower case.
        MainUI.searchKeyword = "APPLE";
        Method search = MainUI.class.getDeclaredMethod("searchFilename");
        search.setAccessible(true);
        search.invoke(MainUI.instance);
        MainUI.textSearchEnabled = true;
        // Compared as a set, so the order of the listed rows does not matter; banana.txt and
        // skip/apple.txt are not among them.
        assertEquals(Set.of(hit, beside, japanese), new HashSet<>(MainJobsTest.rows(MainUI.resultTable.getItems())));
        shell.dispose();
    }
}
