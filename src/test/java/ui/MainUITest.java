/*
 * Checks MainUI's static rules directly: how search keys are normalized and quoted, the type and
 * date filters, sorting of the result table, the folder set chosen in the combo, the Search
 * button's pause state and the reset before a new search, and search history kept in a file. One
 * Display and Shell serve all tests. MainUI.configStore points to a temporary folder made once, so
 * a setting one test changes stays for the tests after it. Private MainUI methods are reached
 * through call(), which finds them by name with all-String parameters.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;
import app.config.FolderList;

/** The rules of MainUI that searching, filtering, sorting and the Search button rest on. */
class MainUITest {
    @TempDir
    Path tmp;
    private static Display display;
    private static Shell shell;

    @BeforeAll
    static void language() throws Exception {
        // The instance tmp field is not available in a static @BeforeAll, so the config folder
        // comes from Files.createTempDirectory.
        MainUI.configStore = new ConfigStore(Files.createTempDirectory("cfg").resolve("config.xml").toString());
        // The language is loaded before the display, so later getString calls find their texts.
        call("loadLanguage");
        display = Display.getCurrent() == null ? new Display() : null;
        shell = new Shell(Display.getCurrent());
    }

    @AfterAll
    static void end() {
        shell.dispose();
        if (display != null) {
            display.dispose();
        }
    }

    /**
     * Every argument is taken as a String for the lookup, so only methods whose parameters are all
     * String can be reached. invoke with a null target works only for static methods. Results come
     * back boxed, so assertEquals compares them with true and false.
     */
    private static Object call(String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = MainUI.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    @Test
    void searchKeyOperatorsAndFixedKeywordQuoting() throws Exception {
        // A full-width space counts as whitespace, runs of spaces shrink to one, and and, or and
        // not between terms become upper case.
        assertEquals("a AND b OR NOT c", call("normalizeSearchKey", "a\u3000 and b  or not c"));
        // A leading not becomes NOT, while a trailing and with no term after it stays as typed.
        assertEquals("NOT x and", call("normalizeSearchKey", "not x and"));
        // A leading And with no term before it is also left as typed.
        assertEquals("And x", call("normalizeSearchKey", "And x"));

        MainUI.textSearchEnabled = true;
        MainUI.configStore.setFixedKeyword("1");
        // With the fixed keyword on, each plain word is quoted, a quoted phrase stays one term,
        // and AND stays bare.
        assertEquals("\"foo\" \"bar\" \"baz qux\" AND \"x\"", call("toSearchKey", "foo bar \"baz qux\" AND x"));
        MainUI.configStore.setFixedKeyword("0");
        assertEquals("foo bar", call("toSearchKey", "foo bar"));
    }

    @Test
    void filterByTypeAndByDate() throws Exception {
        MainUI.initFilterSettings();
        FilterSettings f = MainUI.filterSettings;
        f.byType = true;
        f.pdf = true;
        f.other = true;
        f.otherTypes = "*.md";
        // The extension check ignores case, so .PDF passes the pdf choice.
        assertEquals(true, call("matchesFilter", "/x/a.PDF"));
        // Other types are matched by the pattern in otherTypes.
        assertEquals(true, call("matchesFilter", "/x/notes.md"));
        assertEquals(false, call("matchesFilter", "/x/a.txt"));

        // The file is dated 15 June 2020 at noon. The PDF type keeps it past the type filter, so
        // only the date decides.
        File old = Files.writeString(tmp.resolve("old.pdf"), "o").toFile();
        Calendar c = Calendar.getInstance();
        c.set(2020, Calendar.JUNE, 15, 12, 0, 0);
        old.setLastModified(c.getTimeInMillis());
        f.byDate = true;
        // Months are Calendar constants, which count from zero. The range runs from 1 June to 1
        // July 2020.
        f.fromYear = 2020; f.fromMonth = Calendar.JUNE; f.fromDay = 1;
        f.toYear = 2020; f.toMonth = Calendar.JULY; f.toDay = 1;
        assertEquals(true, call("matchesFilter", old.getPath()));
        // Moving both ends to 2021 puts the file before the range.
        f.fromYear = f.toYear = 2021;
        assertEquals(false, call("matchesFilter", old.getPath()));
        // The filter is reset, because filterSettings is static and would stay for later tests.
        MainUI.initFilterSettings();
    }

    /**
     * Sorts the table, then returns the rows' file names separated by spaces.
     */
    private String order(String sort) {
        MainUI.sortResults(sort);
        StringBuilder b = new StringBuilder();
        for (TableItem item : MainUI.resultTable.getItems()) {
            b.append(new File(item.getText(0)).getName()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    void sortsByNameTypeAndTime() throws Exception {
        MainUI.resultTable = new FileTable(shell, SWT.MULTI);
        // Times are t plus 20 s for b, 10 s for c and 0 for a, so oldest first is a, c, b, as the
        // time sort expects.
        long t = System.currentTimeMillis() - 100000;
        String[] names = { "b.txt", "c.doc", "a.pdf" };
        long[] ages = { 2, 1, 0 };
        for (int i = 0; i < names.length; i++) {
            File file = Files.writeString(tmp.resolve(names[i]), names[i]).toFile();
            file.setLastModified(t + ages[i] * 10000);
            KeyValuePair pair = new KeyValuePair();
            pair.key = " ";
            pair.value = file.getPath();
            MainUI.resultTable.addItem(pair);
        }
        assertEquals("a.pdf b.txt c.doc", order(MainUI.sortFileAsc));
        assertEquals("c.doc b.txt a.pdf", order(MainUI.sortFileDesc));
        // The type sort goes by extension, doc then pdf then txt.
        assertEquals("c.doc a.pdf b.txt", order(MainUI.sortTypeAsc));
        assertEquals("b.txt a.pdf c.doc", order(MainUI.sortTypeDesc));
        assertEquals("a.pdf c.doc b.txt", order(MainUI.sortTimeAsc));
        assertEquals("b.txt c.doc a.pdf", order(MainUI.sortTimeDesc));
        MainUI.resultTable.dispose();
    }

    @Test
    void folderSetChosenInTheComboIsTheOneTheOptionsLoad() {
        MainUI.folderList = new FolderList();
        MainUI.folderList.add("Set1", "/a", "");
        MainUI.folderList.add("SetB", "/b", "");
        Combo combo = new Combo(shell, SWT.READ_ONLY);
        combo.setItems("Set1", "SetB");
        // Selecting index 1 and firing the listener with the combo as the event's widget acts like
        // a user pick of SetB.
        combo.select(1);
        Event event = new Event();
        event.widget = combo;
        new FolderComboListener().widgetSelected(new SelectionEvent(event));
        // reloadIndex hands the options dialog the sets as the settings hold them
        FolderList loaded = new FolderList();
        MainUI.configStore.loadFolders(loaded);
        assertEquals("SetB", loaded.getIndexName());
        combo.dispose();
    }

    /**
     * Runs every waiting event until none is left, so queued widget updates show before they are
     * read.
     */
    private static void drain() {
        while (Display.getCurrent().readAndDispatch()) {
        }
    }

    @Test
    void searchButtonPausesARunAndAFieldSearchStartsClean() {
        MainUI.instance = new MainUI();
        MainUI.searchField = new HistoryTextField(shell, SWT.BORDER);
        MainUI.searchButton = new Button(shell, SWT.NONE);
        MainUI.resetItem = new ToolItem(new ToolBar(shell, SWT.NONE), SWT.NONE);
        MainUI.searchField.setText("term");

        // a run going: the button reads Pause, and pressing it raises the stop flag
        MainUI.setStopSignal(false);
        drain();
        assertEquals(MainUI.getString("Pause"), MainUI.searchButton.getText());
        new SearchButtonListener().widgetSelected(null);
        drain();
        assertTrue(MainUI.stopSignal); // the stop flag
        // After the stop, the button reads Search again and stays usable.
        assertEquals(MainUI.getString("Search"), MainUI.searchButton.getText());
        assertTrue(MainUI.searchButton.isEnabled());

        // a new search from the field clears the filter and takes the placeholder for no text
        MainUI.initFilterSettings();
        MainUI.filterSettings.byType = true;
        MainUI.resetItem.setEnabled(true);
        // The placeholder text stands for an empty field.
        MainUI.searchField.setText(MainUI.getString("TextInit"));
        MainUI.prepareSearch();
        assertFalse(MainUI.filterSettings.byType);
        assertFalse(MainUI.resetItem.getEnabled());
        assertEquals("", MainUI.searchField.getText());
        MainUI.searchField.dispose();
        MainUI.searchButton.dispose();
    }

    @Test
    void searchHistoryIsKeptAcrossStarts() {
        String keys = tmp.resolve(".Keys").toString();
        HistoryTextField field = new HistoryTextField(shell, SWT.BORDER);
        // historyFile is set before createDropdown. The second field, made on the same file, shows
        // that the history is read back there, in the order it was added.
        field.historyFile = keys;
        field.createDropdown(Display.getCurrent(), shell);
        field.addHistory("apple");
        field.addHistory("kiwi pie");
        field.dispose();
        HistoryTextField again = new HistoryTextField(shell, SWT.BORDER);
        again.historyFile = keys;
        again.createDropdown(Display.getCurrent(), shell);
        assertEquals("[apple, kiwi pie]", again.history.toString());

        // Escape in the shown list hides it and leaves it for the next keys
        again.setText("k");
        Event escape = new Event();
        escape.keyCode = SWT.ESC;
        again.list.traverse(SWT.TRAVERSE_ESCAPE, escape);
        assertFalse(again.list.isDisposed() || again.list.getShell().getVisible());
        again.setText("kiwi");
        // Typing kiwi leaves one entry, kiwi pie, and apple is filtered out.
        assertEquals(1, again.list.getItemCount());
        again.dispose();
    }
}
