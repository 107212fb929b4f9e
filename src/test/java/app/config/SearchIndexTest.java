/*
 * Drives SearchIndex end to end on a temporary folder. build writes a pending index, publish makes
 * it current under a folder named by the given time, and search and findKeys read it back through
 * a Probe that needs no display. Each test starts from the same six files, of which only a.txt,
 * b.html and c.txt pass the include patterns, the excluded folder and the excluded csv type.
 */
package app.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.KeyMatch;
import ui.KeyValuePair;
import ui.Labels;
import ui.SearchCallback;
import ui.StatusCallback;

/** Builds, updates and searches an index the way IndexThread and onIndexCreated join SearchIndex. */
public class SearchIndexTest {
    @TempDir
    Path tmp;
    ConfigStore cs;
    FolderList fl;
    Path docs;
    /**
     * Filled by Probe.addResult in the order the search reports hits; names() clears it before
     * each search.
     */
    final List<KeyValuePair> hits = new ArrayList<>();
    /**
     * Read through Probe.isStopped, so setting it makes a build end early.
     */
    boolean stopped;

    /** MainUI's callbacks, without a display: hits are kept, texts are their keys. */
    class Probe implements SearchCallback, StatusCallback, Labels {
        public boolean addResult(KeyValuePair pair, boolean isCurrent) { hits.add(pair); return true; }
        public boolean isStopped() { return stopped; }
        public void stop() { stopped = true; }
        public void onSearchFinished(int result, String selectedFolder) { }
        public void requestSearch(String path, boolean forceSearch) { }
        public void refreshCurrent(boolean isCurrent) { }
        public void scrollToResult(int index) { }
        public void showStatus(String label, boolean currentImage) { }
        public void showPercent(String percent) { }
        public void showProgress(String status, int percent, int code, boolean asynchronousState) { }
        public void onBeginNonRealTimeIndexing() { }
        public void onReadingFile(String path) { }
        public void updateIndexState(boolean flag) { }
        public void updateMonitorState(boolean flag) { }
        public void showNotice(String text, boolean flag) { }
        public String get(String key) { return key; }
    }

    @BeforeEach
    void setUp() throws Exception {
        // SearchIndex.init is static; each test hands it a new Probe before anything else.
        SearchIndex.init(new Probe());
        cs = new ConfigStore(tmp.resolve("config.xml").toString());
        cs.setIndexDir(tmp.resolve("idx").toString());
        cs.setFileObject("*.txt;*.html;*.csv;*.pdf;*.docx");
        cs.setExcludedFileType("csv");
        docs = Files.createDirectories(tmp.resolve("docs"));
        // Modified times, in seconds, set the newest-first order; of the three indexed files c.txt
        // is newest and a.txt oldest.
        write("a.txt", "apple banana cherry", 1000);
        write("b.html", "<html><body><p>Apple date</p></body></html>", 2000);
        write("c.txt", "banana split", 3000);
        write("skip/d.txt", "apple", 4000);   // excluded folder
        write("e.csv", "apple", 5000);        // excluded extension
        write("f.log", "apple", 6000);        // not an include pattern
        fl = new FolderList();
        fl.add("main", docs.toString(), docs.resolve("skip").toString());
    }

    private File write(String name, String text, long modified) throws Exception {
        Path p = docs.resolve(name);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
        // setLastModified takes milliseconds, so 1000 seconds becomes 1,000,000 ms.
        p.toFile().setLastModified(modified * 1000);
        return p.toFile();
    }

    /** build, then publish at time as onIndexCreated does. */
    private void buildAndPublish(boolean full, long time) {
        // A non-negative count means the build ran to its end and left an index waiting for
        // publish.
        assertTrue(SearchIndex.build(cs, fl, full) >= 0);
        assertTrue(SearchIndex.hasPending());
        SearchIndex.publish(cs, time);
        assertEquals(time, cs.getIndexTime());
    }

    /**
     * Searches the selected set and keeps only the file names of the hits, in the order they
     * arrived.
     */
    private List<String> names(String key, boolean newestFirst) {
        hits.clear();
        SearchIndex.search(cs, fl, key, newestFirst);
        List<String> out = new ArrayList<>();
        hits.forEach(h -> out.add(new File(h.value).getName()));
        return out;
    }

    @Test
    void buildsAndSearchesWithOperators() {
        // Three files: a.txt, b.html and c.txt; d.txt, e.csv and f.log are left out.
        assertEquals(3, SearchIndex.build(cs, fl, true));
        SearchIndex.publish(cs, 100);
        // The published index lives under the index dir in <time>/<set name>/subIndex, and nothing
        // else is left in the index dir.
        assertTrue(new File(cs.getIndexDir(), "100/main/subIndex").isDirectory());
        assertArrayEquals(new String[] {"100"}, new File(cs.getIndexDir()).list());

        // Newest first puts b.html (2000) before a.txt (1000); oldest first reverses it.
        assertEquals(List.of("b.html", "a.txt"), names("apple", true));
        assertEquals(List.of("a.txt", "b.html"), names("apple", false));
        // The hit key holds text around the match, here "apple banana".
        assertTrue(hits.get(0).key.contains("apple banana"), hits.get(0).key);
        assertEquals(List.of("a.txt"), names("apple banana", true));
        assertEquals(List.of("a.txt"), names("apple AND banana", true));
        assertEquals(List.of("c.txt", "b.html", "a.txt"), names("apple OR split", true));
        // NOT drops a.txt, which also holds banana, leaving b.html.
        assertEquals(List.of("b.html"), names("apple NOT banana", true));
        assertEquals(List.of("c.txt"), names("\"banana split\"", true));
        // Quoted phrases keep word order, so the reversed phrase matches nothing.
        assertEquals(List.of(), names("\"split banana\"", true));
        // A lone NOT keeps the indexed files without apple, which is only c.txt.
        assertEquals(List.of("c.txt"), names("NOT apple", true));

        // Each quoted word gives one KeyMatch and the NOT term gives none, so 2; countKeys for
        // a.txt gives the same 2.
        KeyMatch[] keys = SearchIndex.findKeys(docs.resolve("a.txt").toString(), "\"apple\" \"cherry\" NOT \"split\"");
        assertEquals(2, keys.length);
        assertEquals("apple", keys[0].key);
        assertEquals(2, SearchIndex.countKeys(docs.resolve("a.txt").toString()));
    }

    @Test
    void updateAddsChangedFilesAndCarriesUnchangedSets() throws Exception {
        Path other = Files.createDirectories(tmp.resolve("other"));
        Files.writeString(other.resolve("k.txt"), "kiwi");
        fl.add("second", other.toString(), "");
        buildAndPublish(true, 100);

        // nothing changed: no new index
        assertEquals(4, SearchIndex.build(cs, fl, false));
        // The count covers both sets (3 + 1) even though nothing was rebuilt.
        assertFalse(SearchIndex.hasPending());

        // g.txt is newer than every other file and a.txt is gone, so the incremental build has to
        // add one file and drop another.
        write("g.txt", "apple pie", 7000);
        Files.delete(docs.resolve("a.txt"));
        buildAndPublish(false, 200);
        // Publishing at 200 removes the folder of the previous publish at 100.
        assertFalse(new File(cs.getIndexDir(), "100").exists());
        assertEquals(List.of("g.txt", "b.html"), names("apple", true));
        // Set 1, "second", had no change but is still searchable in the new index.
        fl.setSelectedIndex(1);
        assertEquals(List.of("k.txt"), names("kiwi", true));
    }

    @Test
    void stoppedBuildLeavesNothingAndMissingIndexFindsNothing() {
        // The Probe reports stopped from the start, so build gives -1 and the index dir is left
        // with no folder in it.
        stopped = true;
        assertEquals(-1, SearchIndex.build(cs, fl, true));
        assertFalse(SearchIndex.hasPending());
        assertArrayEquals(new String[0], new File(cs.getIndexDir()).list());
        stopped = false;
        // An index time with no folder on disk makes search return -1 and add no hits.
        cs.setIndexTime(42);
        assertEquals(-1, SearchIndex.search(cs, fl, "apple", true));
        assertTrue(hits.isEmpty());
    }

    /** Writes a PDF with one line of text on each page. */
    public static void writePdf(Path file, String... pages) throws Exception {
        // Each text becomes its own PDPage with one Helvetica 12 line at (50, 700); the document
        // is saved before it closes.
        try (PDDocument pdf = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                pdf.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(pdf, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    cs.newLineAtOffset(50, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            pdf.save(file.toFile());
        }
    }

    @Test
    void readsPdfAndDocx() throws Exception {
        // The docx holds one paragraph with one run; both streams close after the write.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docs.resolve("w.docx").toFile())) {
            doc.createParagraph().createRun().setText("The zebra runs");
            doc.write(out);
        }
        writePdf(docs.resolve("p.pdf"), "first page", "a zebra and a lion");
        buildAndPublish(true, 100);
        List<String> found = names("zebra", true);
        assertEquals(2, found.size(), found.toString());
        assertTrue(found.containsAll(List.of("p.pdf", "w.docx")));
        KeyValuePair pdfHit = hits.get(found.indexOf("p.pdf"));
        // Probe.get returns keys, so the label before the PDF hit's text shows as its key,
        // followed by page 2, where zebra stands.
        assertTrue(pdfHit.key.startsWith("PageInfoExtractedp.2: a zebra"), pdfHit.key);
    }
}
