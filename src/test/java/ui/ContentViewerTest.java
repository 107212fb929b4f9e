/*
 * Tests ContentViewer in a real SWT shell. One viewer and one eight-line text file are built once
 * and shared by every test, and each test reloads the viewer with showText, showAbstract or
 * showIcon before checking its text, style ranges or selection. The callback is a proxy that
 * answers null to every call, and labels are their own keys.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.config.ConfigStore;
import app.config.SearchIndexTest;

/** The viewer's text, abstract, line and find jobs on a real text file and PDF, and Go to PDF page. */
class ContentViewerTest {
    @TempDir
    static Path tmp;
    private static Display display;
    private static Shell shell;
    private static ContentViewer viewer;
    private static String file;

    @BeforeAll
    static void open() throws Exception {
        // A Display is made only when none is current, and close() disposes only that one.
        display = Display.getCurrent() == null ? new Display() : null;
        shell = new Shell(Display.getCurrent());
        ConfigStore config = new ConfigStore(tmp.resolve("config.xml").toString());
        // One line of context around each hit in the abstract view.
        config.setAbstractDisplayLines(1);
        ViewerCallback callback = (ViewerCallback) Proxy.newProxyInstance(ViewerCallback.class.getClassLoader(),
                new Class<?>[] { ViewerCallback.class }, (p, m, a) -> null);
        viewer = new ContentViewer(shell, SWT.MULTI, key -> key, config, callback);
        file = tmp.resolve("fruit.txt").toString();
        Files.writeString(Path.of(file), "line1 apple\nline2\nline3\nline4\nline5 Apple pie\nline6\n"
                + "line7\nline8 pineapple APPLE\n");
    }

    @AfterAll
    static void close() {
        shell.dispose();
        if (display != null) {
            display.dispose();
        }
    }

    private static KeyMatch[] keys(String... words) {
        KeyMatch[] keys = new KeyMatch[words.length];
        for (int i = 0; i < words.length; i++) {
            keys[i] = new KeyMatch();
            keys[i].key = words[i];
        }
        return keys;
    }

    /** Where apple (as a word, any case) and pie stand in the shown text. */
    private static int[] hits() {
        String text = viewer.getText();
        int pine = text.indexOf("pineapple");
        return new int[] { text.indexOf("apple"), text.indexOf("Apple"), text.indexOf("pie"), pine + 10 };
    }

    @Test
    void textViewMarksEveryKey() {
        // The keys apple and pie give four marks in text order; only pie's mark is 3 long, the
        // others 5.
        viewer.showText(file, keys("apple", "pie"), 2, "");
        StyleRange[] marks = viewer.getStyleRanges();
        int[] starts = new int[marks.length];
        for (int i = 0; i < marks.length; i++) {
            starts[i] = marks[i].start;
            assertEquals(marks[i].start == hits()[2] ? 3 : 5, marks[i].length);
            assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_YELLOW), marks[i].background);
        }
        assertArrayEquals(hits(), starts);

        // a prefix key (as SearchIndex.findKeys hands it on) marks the words it matched
        viewer.showText(file, keys("app*"), 1, "");
        // app* marks apple, Apple and APPLE but not the apple within pineapple.
        String text = viewer.getText();
        assertEquals(List.of("apple", "Apple", "APPLE"), Arrays.stream(viewer.getStyleRanges())
                .map(r -> text.substring(r.start, r.start + r.length)).toList());
    }

    @Test
    void abstractViewHoldsOnlyLinesAroundHits() {
        viewer.showAbstract(file, keys("pie"), 1, "");
        assertEquals("line4\nline5 Apple pie\nline6", viewer.getText());
        // Hits on the first and last line keep line2 and line7 beside them, the skipped lines
        // between become "...", and the file's final newline stays.
        viewer.showAbstract(file, keys("line1", "line8"), 2, "");
        assertEquals("line1 apple\nline2\n...\nline7\nline8 pineapple APPLE\n", viewer.getText());
    }

    @Test
    void lineViewAndGotoPdfPageOfTheKey() throws Exception {
        Path pdf = tmp.resolve("zoo.pdf");
        SearchIndexTest.writePdf(pdf, "first page", "a zebra and a lion");
        // For the PDF only the page holding the key is shown, here page 2.
        viewer.showIcon(pdf.toString(), keys("zebra"), "");
        assertEquals("a zebra and a lion", viewer.getText().trim());
        viewer.findNext();
        assertEquals("zebra", viewer.getSelectionText());

        // Stub log size before the click, so only the line the listener adds is read.
        long size = MainJobsTest.stubsLogSize();
        // The listener reads the static MainUI.contentViewer, which is set just for this call and
        // cleared after it.
        MainUI.contentViewer = viewer;
        new GotoPdfPageListener().widgetSelected(null);
        MainUI.contentViewer = null;
        // Runs the event loop until the stub has written a whole line.
        MainJobsTest.pump(() -> MainJobsTest.stubsLogAfter(size).contains("\n"));
        String added = MainJobsTest.stubsLogAfter(size);
        assertEquals(1, added.lines().count(), added);
        // Exactly one stub call: the pdfviewer command with /A page=2 and the file's path.
        assertTrue(added.trim().endsWith(" pdfviewer /A page=2 " + pdf), added);
    }

    @Test
    void findNextAndPrevWalkTheMarksInOrder() {
        // Keys given in reverse order still give marks in text order.
        viewer.showText(file, keys("pie", "apple"), 2, "");
        int[] hits = hits();
        // Going one past the last mark checks that findNext wraps back to the first; findPrev from
        // there wraps to the last.
        for (int i = 0; i <= hits.length; i++) {
            viewer.findNext();
            assertEquals(hits[i % hits.length], viewer.getSelection().x);
        }
        viewer.findPrev();
        assertEquals(hits[hits.length - 1], viewer.getSelection().x);
    }
}
