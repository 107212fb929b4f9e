/*
 * Drives MainUI's result-list jobs on a real, shown SWT shell: indexing then searching, delete,
 * move and sort, export, copying names, and starting host programs. window() rebuilds MainUI's
 * static widgets and settings on a fresh temporary folder before each test, and end() disposes
 * them and resets SearchIndex. list() fills the table with real files as hits. Dialogs are
 * answered from a daemon thread through xdotool, which finds this JVM's window by process id,
 * while pump() runs the event loop on the test thread. Commands sent to host programs are checked
 * through the lines that appear in stubs.log in the working folder.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;
import app.config.FolderList;
import app.config.SearchIndex;

/** The result list's jobs as MainUI joins them to its buttons and menus, on an open window. */
class MainJobsTest {
    @TempDir
    Path tmp;
    /**
     * Static so that one display serves every test. It stays null when the thread already had a
     * display, so close() disposes only one made here.
     */
    private static Display display;
    private Shell shell;

    @BeforeAll
    static void open() {
        display = Display.getCurrent() == null ? new Display() : null;
    }

    @AfterAll
    static void close() {
        if (display != null) {
            display.dispose();
        }
    }

    @BeforeEach
    void window() throws Exception {
        // Each test gets settings in its own temporary folder, so no test sees another's changes.
        MainUI.configStore = new ConfigStore(tmp.resolve("config.xml").toString());
        Method load = MainUI.class.getDeclaredMethod("loadLanguage");
        load.setAccessible(true);
        load.invoke(null);
        shell = new Shell(Display.getCurrent());
        shell.setText("jobs"); // only the message box is untitled
        // The tool items must exist before the table is filled, because MainUI enables and
        // disables them as rows change.
        toolItems(shell);
        MainUI.instance = new MainUI();
        MainUI.mainShell = shell;
        MainUI.resultTable = new FileTable(shell, SWT.MULTI);
        MainUI.resultTable.setBounds(0, 40, 300, 200);
        MainUI.resultTable.addListeners();
        // The same MainUI instance serves as both of the table's controllers.
        MainUI.resultTable.setControllers(MainUI.instance, MainUI.instance);
        MainUI.statusLabel = new Label(shell, SWT.NONE);
        MainUI.copyToButton = new Button(shell, SWT.PUSH);
        MainUI.moveToButton = new Button(shell, SWT.PUSH);
        MainUI.deleteButton = new Button(shell, SWT.PUSH);
        MainUI.findNextButton = new Button(shell, SWT.PUSH);
        MainUI.findPrevButton = new Button(shell, SWT.PUSH);
        // Starts each test with default filter settings, so a filter left by a test cannot hide
        // rows.
        MainUI.initFilterSettings();
        MainUI.textSearchEnabled = true;
        // open, as in use: GTK hands on the selection of a removed row only in a shown list
        shell.open();
    }

    /** The result list's tool items, which MainUI turns on and off as rows come and go. */
    static void toolItems(Shell shell) throws Exception {
        ToolBar bar = new ToolBar(shell, SWT.NONE);
        for (String name : new String[] { "sortFileAscItem", "sortFileDescItem", "sortTimeDescItem", "sortTimeAscItem",
                "sortTypeAscItem", "sortTypeDescItem", "separatorItem", "filterItem" }) {
            // Each name must match a static field declared in MainUI, or getDeclaredField throws
            // NoSuchFieldException. The fields are static, so set takes null as its target.
            Field field = MainUI.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, new ToolItem(bar, SWT.NONE));
        }
    }

    @AfterEach
    void end() {
        // The shell is disposed first, then the statics that point at it are cleared, and
        // SearchIndex is reset for the next test.
        shell.dispose();
        MainUI.mainShell = null;
        MainUI.searchField = null;
        SearchIndex.reset();
    }

    /** Lists the files as hits; returns their paths. */
    private List<String> list(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            Path p = tmp.resolve(name);
            // Creates parent folders for names such as "sub dir/b.txt".
            Files.createDirectories(p.getParent());
            KeyValuePair pair = new KeyValuePair();
            pair.key = " ";
            // Each file holds its own name, and the Path the write returns becomes the row's
            // value, so tests compare rows with these same strings.
            pair.value = Files.writeString(p, name).toString();
            MainUI.resultTable.addItem(pair);
            paths.add(pair.value);
        }
        return paths;
    }

    /**
     * The first column of each item, in the order given, for both getItems and getSelection.
     */
    static List<String> rows(TableItem[] items) {
        List<String> rows = new ArrayList<>();
        for (TableItem item : items) {
            rows.add(item.getText(0));
        }
        return rows;
    }

    /** Runs the window's events until done, for at most 20 s. */
    static void pump(BooleanSupplier done) throws InterruptedException {
        // When the 20 s pass, it returns without failing, and the assertions that follow report
        // the failure.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // readAndDispatch returns false when no event is waiting. The short sleep avoids a
            // busy spin. It must run on the display's thread, because Display.getCurrent() is null
            // elsewhere.
            if (!Display.getCurrent().readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    /** The size of work/stubs.log, where the host-program stand-ins note what they were asked. */
    static long stubsLogSize() throws IOException {
        // A relative path, resolved against the working folder.
        Path log = Path.of("stubs.log");
        // A missing log counts as size 0.
        return Files.exists(log) ? Files.size(log) : 0;
    }

    /** What work/stubs.log gained since it held size bytes. */
    static String stubsLogAfter(long size) {
        try {
            Path log = Path.of("stubs.log");
            byte[] all = Files.exists(log) ? Files.readAllBytes(log) : new byte[0];
            // size must not exceed the log's current length, or the String constructor throws
            // IndexOutOfBoundsException.
            return new String(all, (int) size, all.length - (int) size, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void run(List<String> command) throws Exception {
        // inheritIO sends xdotool's output to the test's console, and waitFor blocks until it
        // exits.
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /**
     * Answers this program's dialog titled name (a regex) as a user does once it shows: types text
     * over its field's (unless null), then presses keys. If it is still open 5 s later, Escape
     * closes it, so that the test fails rather than hangs.
     */
    static void answer(String name, String text, String... keys) {
        Thread thread = new Thread(() -> {
            try {
                // timeout caps the wait at 30 s. --sync waits until a matching window appears,
                // --pid limits the search to this JVM, and --onlyvisible with --maxdepth 1 keeps
                // it to shown top-level windows.
                Process search = new ProcessBuilder("timeout", "30", "xdotool", "search", "--sync", "--all", "--pid",
                        "" + ProcessHandle.current().pid(), "--onlyvisible", "--maxdepth", "1", "--name", name).start();
                // Takes the first window id from xdotool's whitespace-separated output.
                String window = new String(search.getInputStream().readAllBytes()).trim().split("\\s+")[0];
                // Focusing with --sync, then sleeping half a second, lets the dialog take keys
                // before any are typed.
                List<String> focus = new ArrayList<>(List.of("xdotool", "windowfocus", "--sync", window, "sleep", "0.5"));
                if (text != null) {
                    // ctrl+a selects the field's current text, so the typed text replaces it.
                    focus.addAll(List.of("key", "ctrl+a", "type", text));
                }
                run(focus);
                List<String> press = new ArrayList<>(List.of("xdotool", "key"));
                press.addAll(Arrays.asList(keys));
                run(press);
                Thread.sleep(5000);
                run(List.of("xdotool", "windowfocus", window, "key", "Escape"));
            } catch (Exception e) {
                // Thrown on the background thread, this reaches its uncaught-exception handler,
                // not the test. The test notices only through its own assertions.
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread cannot keep the JVM alive if xdotool hangs.
        thread.setDaemon(true);
        thread.start();
    }

    @Test
    void indexButtonBuildsAndTheSearchListsTheHits() throws Exception {
        Path docs = Files.createDirectories(tmp.resolve("docs"));
        String hit = Files.writeString(docs.resolve("fruit.txt"), "apple pie").toString();
        // Only fruit.txt contains "apple", so it must be the only hit.
        Files.writeString(docs.resolve("soup.txt"), "carrot soup");
        MainUI.configStore.setIndexDir(tmp.resolve("idx").toString());
        MainUI.folderList = new FolderList();
        MainUI.folderList.add("docs", docs.toString(), "");
        MainUI.searchField = new HistoryTextField(shell, SWT.BORDER);
        MainUI.searchField.setText("apple");
        SearchIndex.init(MainUI.instance);

        // build, then (IndexFinishedTask) a search for the field's text
        new IndexButtonListener().widgetSelected(null);
        // Waits until the status line ends with the "found" text.
        pump(() -> MainUI.statusLabel.getText().endsWith(MainUI.getString("found")));
        assertEquals(List.of(hit), rows(MainUI.resultTable.getItems()));
        // The status line is the hit count followed by the found text, here 1.
        assertEquals(1 + MainUI.getString("found"), MainUI.statusLabel.getText());
    }

    @Test
    void deleteTakesFileAndRowAndLeavesNothingSelected() throws Exception {
        List<String> files = list("a.txt", "b.txt", "c.txt");
        MainUI.resultTable.select(0);
        answer("^$", null, "Escape"); // closing the question is no OK
        // With this first delete declined, a.txt is expected to survive.
        new DeleteListener().widgetSelected(null);
        MainUI.resultTable.setSelection(1);
        // updateSelection makes MainUI take in the new selection before the second delete.
        MainUI.instance.updateSelection();
        answer("^$", null, "Tab", "Return"); // onDeleteFiles: focus starts on Cancel, Tab goes to OK
        new DeleteListener().widgetSelected(null);
        // Waits for the status message that the delete finished.
        pump(() -> MainUI.getString("deleteCmdDone").equals(MainUI.statusLabel.getText()));
        assertTrue(new File(files.get(0)).exists());
        assertFalse(new File(files.get(1)).exists());
        // Only b's row goes. The rows of a and c stay in their order.
        assertEquals(List.of(files.get(0), files.get(2)), rows(MainUI.resultTable.getItems()));
        assertEquals(0, MainUI.resultTable.getSelectionCount());
        assertFalse(MainUI.copyToButton.isEnabled() || MainUI.moveToButton.isEnabled()
                || MainUI.deleteButton.isEnabled());
    }

    @Test
    void moveOverwriteForAllSortKeepsPicksCtrlASelectsAll() throws Exception {
        // The same file name holds "old" in dest and "new" in src.
        Path old = Files.writeString(Files.createDirectories(tmp.resolve("dest")).resolve("report.txt"), "old");
        File src = Files.writeString(Files.createDirectories(tmp.resolve("src")).resolve("report.txt"), "new").toFile();
        MainUI.mainShell = null; // a failure is printed, not asked
        // The asserts below show what this call does with 11: src is gone and the dest file now
        // holds the new text.
        MainUI.moveFileWithConflict(src, old.getParent().toFile(), 11);
        assertFalse(src.exists());
        assertEquals("new", Files.readString(old));
        MainUI.mainShell = shell;

        // files holds c, a, d, b in that order, matching the table rows.
        List<String> files = list("c.txt", "a.txt", "d.txt", "b.txt");
        MainUI.resultTable.select(new int[] { 0, 3 }); // c and b
        // Sorting by name gives a, b, c, d, that is files 1, 3, 0, 2. The picks c and b stay
        // selected and come back in table order, b then c.
        MainUI.sortResults(MainUI.sortFileAsc);
        assertEquals(List.of(files.get(1), files.get(3), files.get(0), files.get(2)),
                rows(MainUI.resultTable.getItems()));
        assertEquals(List.of(files.get(3), files.get(0)), rows(MainUI.resultTable.getSelection()));

        // The buttons are turned off first, so the assertion shows that Ctrl+A turned them back
        // on.
        MainUI.setFileButtonsEnabled(false);
        // A synthetic KeyDown with the Control mask and key 'a' reaches the table's key listener.
        Event ctrlA = new Event();
        ctrlA.stateMask = SWT.CONTROL;
        ctrlA.keyCode = 'a';
        MainUI.resultTable.notifyListeners(SWT.KeyDown, ctrlA);
        assertEquals(4, MainUI.resultTable.getSelectionCount());
        assertTrue(MainUI.copyToButton.isEnabled() && MainUI.moveToButton.isEnabled()
                && MainUI.deleteButton.isEnabled());
    }

    @Test
    void exportWritesTheListedPaths() throws Exception {
        // A name with a space inside a subfolder checks that paths are written as they are.
        List<String> files = list("a.txt", "sub dir/b.txt");
        Path out = tmp.resolve("list.txt");
        // The anchors make the dialog title match exactly. The output path is typed into the name
        // field and Return confirms it.
        answer("^" + MainUI.getString("Export2Txt") + "$", out.toString(), "Return");
        // The call returns after the dialog is answered, so the file can be read at once.
        new ExportMenuListener(MainUI.instance).widgetSelected(null);
        // One path per line, in the order the rows are listed.
        assertEquals(files, Files.readAllLines(out));
    }

    @Test
    void copyFileNamePutsTheSelectedNamesOnTheClipboard() throws Exception {
        list("a.txt", "sub/b.txt", "c.pdf");
        // Rows 1 and 2 select b.txt and c.pdf.
        MainUI.resultTable.select(new int[] { 1, 2 });
        new CopyFilenameMenuListener(MainUI.instance).widgetSelected(null);
        Clipboard clipboard = new Clipboard(Display.getCurrent());
        Object text = clipboard.getContents(TextTransfer.getInstance());
        clipboard.dispose();
        // Only the file names, without their folders, are joined by the platform line separator,
        // with none after the last.
        assertEquals("b.txt" + System.lineSeparator() + "c.pdf", text);
    }

    @Test
    void openFolderAndHighlightRunTheHostPrograms() throws Exception {
        // The log size is taken before any work, so only this test's commands are read.
        long from = stubsLogSize();
        List<String> files = list("my docs/report.pdf", "letter.docx");
        MainUI.resultTable.select(0);
        // The first row, a PDF under "my docs", goes to both the open-folder and highlight jobs
        // with the keyword apple.
        MainUI.searchKeyword = "apple";
        new OpenFolderMenuListener(MainUI.instance).widgetSelected(null);
        new HighlightMenuListener(MainUI.instance).widgetSelected(null);
        // The second row, a .docx, is opened through openSelectedFileDetail with the quoted
        // keyword.
        MainUI.resultTable.setSelection(1);
        MainUI.searchKeyword = "\"pie\""; // a quoted key goes without its quotes
        MainUI.openSelectedFileDetail(true);

        // the stand-ins run on their own: wait for their lines
        pump(() -> stubsLogAfter(from).lines().count() >= 3);
        String added = stubsLogAfter(from);
        // The folder command gets the file's parent folder, space included.
        assertTrue(added.contains(" explorer " + tmp.resolve("my docs") + "\n"), added);
        assertTrue(added.contains(" pdfviewer /A search=apple " + files.get(0) + "\n"), added);
        assertTrue(added.contains(" winword /search=pie " + files.get(1) + "\n"), added);
    }
}
