package app.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.MultiBits;
import org.apache.lucene.index.StoredFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Bits;
import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.sax.BodyContentHandler;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ui.DesktopUtils;
import ui.KeyMatch;
import ui.KeyValuePair;
import ui.Labels;
import ui.SearchCallback;
import ui.StatusCallback;

/**
 * The Lucene index of the folder sets and the searches in it. Each set's index lies at
 * indexDir/<indexTime>/<set name>/subIndex and holds per file its path, modified time and text
 * (the text of PDF pages starts with a form feed). A build writes into indexDir/building; publish
 * moves that to indexDir/<new time>, with the sets the build found unchanged.
 */
public final class SearchIndex {
    static final String PATH = "path";
    static final String MODIFIED = "modified";
    static final String CONTENT = "content";
    static final String PAGE_MARK = "PageInfoExtracted";

    // bigrams for Chinese/Japanese, words elsewhere; no stop words, so every word can be searched
    private static final Analyzer ANALYZER = new CJKAnalyzer(CharArraySet.EMPTY_SET);
    private static Parser parser;

    private static SearchCallback search;
    private static StatusCallback status;
    private static Labels lang;

    private static DirectoryReader reader;
    private static File readerDir;
    private static File pending;
    private static volatile Thread worker;
    private static List<String> carried = new ArrayList<>();
    private static String lastKey = "";
    private static String lastPath;
    private static KeyMatch[] lastMatches = new KeyMatch[0];

    private SearchIndex() {
    }

    /** The callbacks of the builds and searches (MainUI). */
    public static <T extends SearchCallback & StatusCallback & Labels> void init(T ui) {
        search = ui;
        status = ui;
        lang = ui;
    }

    static File indexDir(ConfigStore cs, long time, String name) {
        return new File(new File(new File(cs.getIndexDir(), String.valueOf(time)), name), "subIndex");
    }

    /**
     * Opens the index of set indexName at indexTime for the searches and findKeys that follow
     * (option 0, the only one used, names the set by indexName). False when there is none.
     */
    public static synchronized boolean prepare(ConfigStore cs, long indexTime, int option, FolderList fl,
            String indexName) {
        File dir = indexDir(cs, indexTime, indexName);
        if (reader != null && dir.equals(readerDir)) {
            return true;
        }
        reset();
        try {
            if (!dir.isDirectory()) {
                return false;
            }
            reader = DirectoryReader.open(FSDirectory.open(dir.toPath()));
            readerDir = dir;
            return true;
        } catch (IOException e) {
            DesktopUtils.printMessage("prepare " + dir + ": " + e.getMessage());
            return false;
        }
    }

    /** Closes the open index, so that its folder can move. */
    public static synchronized void reset() {
        try {
            if (reader != null) {
                reader.close();
                reader.directory().close();
            }
        } catch (IOException e) {
            DesktopUtils.printMessage("reset: " + e.getMessage());
        }
        reader = null;
        readerDir = null;
    }

    /**
     * Builds the index of every set into indexDir/building: a set from scratch when full, when it
     * is dirty or when it has no index at the current time, else a copy of its index updated with
     * the files added, changed and removed since; a set without changes is carried over by
     * publish. Then the file count and the cleared dirty flags are saved. Returns the number of
     * files in the sets, -1 when stopped or failed.
     */
    public static int build(ConfigStore cs, FolderList fl, boolean full) {
        worker = Thread.currentThread();
        reset();
        pending = null;
        if ("none".equals(cs.getIndexDir()) || cs.getIndexDir().isEmpty()) {
            status.showStatus(lang.get("NeedIndexDataFolder"), false);
            return -1;
        }
        File staging = new File(cs.getIndexDir(), "building" + System.nanoTime());
        List<String> carry = new ArrayList<>();
        int total = 0;
        boolean built = false;
        try {
            File[] left = new File(cs.getIndexDir()).listFiles((d, n) -> n.startsWith("building"));
            for (File f : left == null ? new File[0] : left) {
                FileUtils.deleteDirectory(f);
            }
            status.onBeginNonRealTimeIndexing();
            for (int i = 0; i < fl.size(); i++) {
                String name = fl.getName(i);
                List<File> files = listFiles(cs, fl, i);
                total += files.size();
                File old = indexDir(cs, cs.getIndexTime(), name);
                Map<String, Long> stored = full || fl.getDirty(i) != 0 ? null : readStored(old);
                Set<String> remove = stored == null ? new HashSet<>() : new HashSet<>(stored.keySet());
                List<File> add = new ArrayList<>();
                for (File f : files) {
                    Long t = stored == null ? null : stored.get(f.getPath());
                    if (t == null || t != f.lastModified()) {
                        add.add(f);
                    } else {
                        remove.remove(f.getPath());
                    }
                }
                if (stored != null && add.isEmpty() && remove.isEmpty()) {
                    carry.add(name);
                    continue;
                }
                File target = new File(new File(staging, name), "subIndex");
                if (stored != null) {
                    FileUtils.copyDirectory(old, target);
                }
                built = true;
                if (!indexFiles(target, stored == null, remove, add, name)) {
                    status.showStatus(lang.get("IndexStopped"), false);
                    FileUtils.deleteQuietly(staging);
                    return -1;
                }
            }
        } catch (Exception e) {
            DesktopUtils.printMessage("build: " + e);
            status.showStatus(lang.get("error") + ": " + e.getMessage(), false);
            FileUtils.deleteQuietly(staging);
            return -1;
        }
        if (isStopped()) {
            FileUtils.deleteQuietly(staging);
            return -1;
        }
        pending = built ? staging : null;
        carried = carry;
        cs.setFileCount(total);
        for (int i = 0; i < fl.size(); i++) {
            fl.setDirty(i, 0);
        }
        cs.saveSearchFolders(fl);
        cs.save();
        return total;
    }

    /**
     * Whether the run on this thread must end: stopped by the user, or superseded by a build or
     * search started since on another thread (startSearch waits only so long for the old one).
     */
    private static boolean isStopped() {
        return superseded() || search.isStopped();
    }

    public static boolean superseded() {
        return worker != Thread.currentThread();
    }

    /** Whether a build waits for publish. */
    public static boolean hasPending() {
        return pending != null;
    }

    private static boolean indexFiles(File target, boolean create, Set<String> remove, List<File> add, String name)
            throws IOException {
        IndexWriterConfig config = new IndexWriterConfig(ANALYZER)
                .setOpenMode(create ? IndexWriterConfig.OpenMode.CREATE : IndexWriterConfig.OpenMode.APPEND);
        try (Directory dir = FSDirectory.open(target.toPath()); IndexWriter w = new IndexWriter(dir, config)) {
            for (String p : remove) {
                w.deleteDocuments(new Term(PATH, p));
            }
            int n = 0;
            for (File f : add) {
                if (isStopped()) {
                    return false;
                }
                n++;
                status.onReadingFile(f.getPath());
                status.showProgress(lang.get("IndexCreating") + name + " " + n + "/" + add.size(),
                        n * 100 / add.size(), 0, false);
                String text;
                try {
                    text = extract(f);
                } catch (Exception | LinkageError e) {
                    DesktopUtils.printMessage("skipped " + f + ": " + e);
                    continue;
                }
                Document d = new Document();
                d.add(new StringField(PATH, f.getPath(), Store.YES));
                d.add(new NumericDocValuesField(MODIFIED, f.lastModified()));
                d.add(new StoredField(MODIFIED, f.lastModified()));
                d.add(new TextField(CONTENT, text, Store.YES));
                w.addDocument(d);
            }
        }
        return true;
    }

    /** path -> modified time of the files in the index at dir, null when there is none. */
    private static Map<String, Long> readStored(File dir) throws IOException {
        if (!dir.isDirectory()) {
            return null;
        }
        try (Directory d = FSDirectory.open(dir.toPath())) {
            if (!DirectoryReader.indexExists(d)) {
                return null;
            }
            try (DirectoryReader r = DirectoryReader.open(d)) {
                Map<String, Long> map = new HashMap<>();
                StoredFields fields = r.storedFields();
                Bits live = MultiBits.getLiveDocs(r);
                for (int i = 0; i < r.maxDoc(); i++) {
                    if (live == null || live.get(i)) {
                        Document doc = fields.document(i, Set.of(PATH, MODIFIED));
                        map.put(doc.get(PATH), doc.getField(MODIFIED).numericValue().longValue());
                    }
                }
                return map;
            }
        }
    }

    /**
     * Puts the index just built at indexDir/<time>, with the sets carried over from the current
     * time's folder, deletes that folder and saves the new time. With no build pending, the
     * current time's folder moves to the new time.
     */
    public static synchronized void publish(ConfigStore cs, long time) {
        reset();
        File old = new File(cs.getIndexDir(), String.valueOf(cs.getIndexTime()));
        File target = new File(cs.getIndexDir(), String.valueOf(time));
        try {
            if (pending == null) {
                if (cs.getIndexTime() != -1 && old.isDirectory()) {
                    FileUtils.moveDirectory(old, target);
                }
            } else {
                for (String name : carried) {
                    File set = new File(old, name);
                    if (set.isDirectory()) {
                        FileUtils.moveDirectoryToDirectory(set, pending, false);
                    }
                }
                FileUtils.moveDirectory(pending, target);
                if (cs.getIndexTime() != -1) {
                    FileUtils.deleteDirectory(old);
                }
            }
            cs.setIndexTime(time);
            cs.save();
        } catch (IOException e) {
            DesktopUtils.printMessage("publish: " + e.getMessage());
        }
        pending = null;
        carried = new ArrayList<>();
    }

    /**
     * Searches the selected set's index at the current index time and hands each hit whose file
     * still exists to addResult (value: path, key: the text around the hit), newest or oldest
     * first, up to getMaxResults accepted hits or until stopped. Returns the accepted hits, -1
     * when there is no index.
     */
    public static int search(ConfigStore cs, FolderList fl, String key, boolean newestFirst) {
        worker = Thread.currentThread();
        if (!prepare(cs, cs.getIndexTime(), 0, fl, fl.getIndexName())) {
            status.showStatus(lang.get("NoIndexData"), false);
            return -1;
        }
        lastKey = key;
        lastPath = null;
        int count = 0;
        try {
            IndexSearcher searcher = new IndexSearcher(reader);
            int max = Math.max(1, searcher.getIndexReader().maxDoc());
            TopDocs top = searcher.search(parse(key), max,
                    new Sort(new SortField(MODIFIED, SortField.Type.LONG, newestFirst)));
            StoredFields fields = searcher.storedFields();
            Collection<Pattern> patterns = patterns(key).values();
            for (ScoreDoc hit : top.scoreDocs) {
                if (isStopped() || count >= cs.getMaxResults()) {
                    break;
                }
                Document d = fields.document(hit.doc);
                if (!new File(d.get(PATH)).exists()) {
                    continue;
                }
                KeyValuePair pair = new KeyValuePair();
                pair.value = d.get(PATH);
                pair.key = snippet(d.get(CONTENT), patterns);
                if (search.addResult(pair, false)) {
                    count++;
                }
            }
        } catch (Exception e) {
            DesktopUtils.printMessage("search: " + e);
        }
        return count;
    }

    /** The key as a Lucene query; words without an operator must all occur (AND). */
    static Query parse(String key) throws ParseException {
        QueryParser qp = new QueryParser(CONTENT, ANALYZER);
        qp.setDefaultOperator(QueryParser.Operator.AND);
        qp.setSplitOnWhitespace(true);
        qp.setAutoGeneratePhraseQueries(true);
        Query q;
        try {
            q = qp.parse(key);
        } catch (ParseException e) {
            q = qp.parse(QueryParser.escape(key));
        }
        // NOT terms alone match every other file
        if (q instanceof BooleanQuery && ((BooleanQuery) q).clauses().stream()
                .allMatch(c -> c.getOccur() == BooleanClause.Occur.MUST_NOT)) {
            BooleanQuery.Builder b = new BooleanQuery.Builder().add(new MatchAllDocsQuery(), BooleanClause.Occur.MUST);
            ((BooleanQuery) q).clauses().forEach(b::add);
            q = b.build();
        }
        return q;
    }

    /** The words and quoted phrases of key, without the operators and the terms after NOT. */
    static List<String> terms(String key) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(key == null ? "" : key);
        boolean not = false;
        while (m.find()) {
            String t = m.group(1);
            if (t == null) {
                t = m.group(2);
                if (t.equals("AND") || t.equals("OR") || t.equals("NOT")) {
                    not = t.equals("NOT");
                    continue;
                }
                not |= t.startsWith("-");
                t = t.replaceAll("^[-+(]+|[)]+$", "");
            }
            t = t.trim();
            if (!not && !t.isEmpty() && !out.contains(t)) {
                out.add(t);
            }
            not = false;
        }
        return out;
    }

    /** Case-blind patterns of the terms, matching whole Latin words; a trailing * takes any ending. */
    public static Map<String, Pattern> patterns(String key) {
        Map<String, Pattern> out = new LinkedHashMap<>();
        for (String term : terms(key)) {
            String t = term;
            boolean prefix = t.endsWith("*");
            t = t.replaceAll("[*?]+$", "");
            if (t.isEmpty()) {
                continue;
            }
            String re = String.join("\\s+", quoteAll(t.split("\\s+")));
            String latin = "[\\p{IsLatin}\\p{Nd}]";
            if (Character.toString(t.codePointAt(0)).matches(latin)) {
                re = "(?<!" + latin + ")" + re;
            }
            if (prefix) {
                re = re + latin + "*";
            } else if (Character.toString(t.codePointBefore(t.length())).matches(latin)) {
                re = re + "(?!" + latin + ")";
            }
            out.put(term, Pattern.compile(re, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        }
        return out;
    }

    private static List<String> quoteAll(String[] words) {
        List<String> out = new ArrayList<>();
        for (String w : words) {
            out.add(Pattern.quote(w));
        }
        return out;
    }

    /**
     * About 150 characters on one line from shortly before the first hit, within its page; a PDF's
     * page number leads as "p.N: " behind the mark PaintItemListener strips.
     */
    static String snippet(String text, Collection<Pattern> patterns) {
        int at = -1;
        for (Pattern p : patterns) {
            Matcher m = p.matcher(text);
            if (m.find() && (at < 0 || m.start() < at)) {
                at = m.start();
            }
        }
        at = Math.max(at, 0);
        int pageStart = text.lastIndexOf('\f', at) + 1;
        int pageEnd = text.indexOf('\f', at);
        int from = Math.max(pageStart, at - 40);
        int to = Math.min(pageEnd < 0 ? text.length() : pageEnd, from + 150);
        String s = text.substring(from, Math.max(from, to)).replaceAll("\\s+", " ").trim();
        if (pageStart == 0) {
            return s;
        }
        int page = (int) text.substring(0, pageStart).chars().filter(c -> c == '\f').count();
        return PAGE_MARK + "p." + page + ": " + s;
    }

    /** The files of set i: under its folders, outside its excludes, matching the include patterns, not of an excluded extension. */
    static List<File> listFiles(ConfigStore cs, FolderList fl, int i) throws IOException {
        List<String> include = split(cs.getFileObject());
        List<String> skipExt = new ArrayList<>();
        for (String e : split(cs.getExcludedFileType())) {
            skipExt.add(e.replaceFirst("^\\*?\\.", "").toLowerCase(Locale.ROOT));
        }
        Set<Path> excludes = new HashSet<>();
        for (String e : split(fl.getExcludes(i))) {
            excludes.add(Paths.get(e).toAbsolutePath().normalize());
        }
        Set<File> files = new LinkedHashSet<>();
        for (String folder : split(fl.getFolders(i))) {
            Path root = Paths.get(folder);
            if (!Files.isDirectory(root)) {
                continue;
            }
            Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path d, BasicFileAttributes a) {
                    return excludes.contains(d.toAbsolutePath().normalize()) ? FileVisitResult.SKIP_SUBTREE
                            : FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path f, BasicFileAttributes a) {
                    String name = f.getFileName().toString();
                    if (a.isRegularFile()
                            && !skipExt.contains(FilenameUtils.getExtension(name).toLowerCase(Locale.ROOT))
                            && (include.isEmpty() || include.stream()
                                    .anyMatch(p -> FilenameUtils.wildcardMatch(name, p, IOCase.INSENSITIVE)))) {
                        files.add(f.toFile());
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path f, IOException e) {
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        return new ArrayList<>(files);
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String s : (list == null ? "" : list).split(";")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** The text of a file as Tika reads it; each PDF page starts with a form feed. */
    public static String extract(File f) throws Exception {
        if (parser == null) {
            parser = new AutoDetectParser();
        }
        StringBuilder sb = new StringBuilder();
        DefaultHandler handler = new DefaultHandler() {
            @Override
            public void startElement(String uri, String local, String qName, Attributes atts) {
                if ("div".equals(local) && "page".equals(atts.getValue("class"))) {
                    sb.append('\f');
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                sb.append(ch, start, length);
            }

            @Override
            public void ignorableWhitespace(char[] ch, int start, int length) {
                sb.append(ch, start, length);
            }
        };
        Metadata metadata = new Metadata();
        try (InputStream in = TikaInputStream.get(f.toPath(), metadata)) {
            parser.parse(in, new BodyContentHandler(handler), metadata, new ParseContext());
        }
        return sb.toString();
    }

    /** The stored text of path in the open index, else the file's text now. */
    private static String text(String path) {
        try {
            if (reader != null) {
                TopDocs top = new IndexSearcher(reader).search(new TermQuery(new Term(PATH, path)), 1);
                if (top.scoreDocs.length > 0) {
                    return reader.storedFields().document(top.scoreDocs[0].doc).get(CONTENT);
                }
            }
            return extract(new File(path));
        } catch (Exception | LinkageError e) {
            DesktopUtils.printMessage("text " + path + ": " + e);
            return "";
        }
    }

    /** The terms of key (not those after NOT) found in the file, each with how often. */
    public static synchronized KeyMatch[] findKeys(String path, String key) {
        lastKey = key;
        lastPath = path;
        List<KeyMatch> out = new ArrayList<>();
        Map<String, Pattern> patterns = patterns(key);
        String text = patterns.isEmpty() ? "" : text(path);
        for (Map.Entry<String, Pattern> e : patterns.entrySet()) {
            Matcher m = e.getValue().matcher(text);
            int n = 0;
            while (m.find()) {
                n++;
            }
            if (n > 0) {
                KeyMatch k = new KeyMatch();
                k.key = e.getKey();
                k.count = n;
                out.add(k);
            }
        }
        lastMatches = out.toArray(new KeyMatch[0]);
        return lastMatches;
    }

    /** How often the keys of the last search or findKeys occur in the file. */
    public static synchronized int countKeys(String path) {
        if (!path.equals(lastPath)) {
            findKeys(path, lastKey);
        }
        int n = 0;
        for (KeyMatch k : lastMatches) {
            n += k.count;
        }
        return n;
    }
}
