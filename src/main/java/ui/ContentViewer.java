package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

import app.config.ConfigStore;
import app.config.SearchIndex;

/**
 * Shows one file's text with every key marked: the whole text (view 1), the abstract, the lines
 * around each hit (view 2), or the line view, the lines holding a key (view 3).
 */
final class ContentViewer extends StyledText {
	static final int NONE = 0, TEXT = 1, ABSTRACT = 2, LINE = 3;

	private final Labels labels;
	private final ConfigStore config;
	private final ViewerCallback callback;
	private Font font;
	private boolean showLineNo;

	// what is shown
	private int viewType = NONE;
	private String path = "";

	// the extracted text of path, its line starts and (PDF) page starts
	private String sourcePath;
	private long sourceTime;
	private String source = "";
	private int[] lineStarts = new int[0];
	private int[] pageStarts = new int[0];

	// per shown line its source line (-1: separator); the marks in the shown text, sorted
	private int[] shownLines = new int[0];
	private int[] markStarts = new int[0];
	private int[] markEnds = new int[0];

	ContentViewer(Composite parent, int style, Labels labels, ConfigStore config, ViewerCallback callback) {
		super(parent, style | SWT.READ_ONLY);
		this.labels = labels;
		this.config = config;
		this.callback = callback;
		addPaintListener(this::paintLineNumbers);
		addDisposeListener(e -> {
			if (font != null) {
				font.dispose();
			}
		});
	}

	@Override
	protected void checkSubclass() {
	}

	// keyCount and folderName are what MainUI knows of the hit; the views need only the keys
	void showText(String file, KeyMatch[] matches, int keyCount, String folderName) {
		show(TEXT, file, matches);
	}

	void showAbstract(String file, KeyMatch[] matches, int keyCount, String folderName) {
		show(ABSTRACT, file, matches);
	}

	void showIcon(String file, KeyMatch[] matches, String folderName) {
		show(LINE, file, matches);
	}

	void clearContent() {
		setText("");
		callback.setViewType(NONE);
		callback.setCurrentImage("");
	}

	/** Text set from outside belongs to no file and holds no marks. */
	@Override
	public void setText(String text) {
		viewType = NONE;
		path = "";
		shownLines = markStarts = markEnds = new int[0];
		super.setText(text);
	}

	void setShowLineNo(boolean show) {
		showLineNo = show;
		updateGutter();
		redraw();
	}

	String getPath() {
		return path;
	}

	int getViewType() {
		return viewType;
	}

	int getFontSize() {
		return getFont().getFontData()[0].getHeight();
	}

	void setFontSize(int size) {
		FontData[] data = getFont().getFontData();
		for (FontData d : data) {
			d.setHeight(size);
		}
		Font old = font;
		font = new Font(getDisplay(), data);
		setFont(font);
		if (old != null) {
			old.dispose();
		}
		updateGutter();
	}

	void findNext() {
		find(true);
	}

	void findPrev() {
		find(false);
	}

	/** True when a PDF is shown whose pages are known. */
	boolean hasPages() {
		return viewType != NONE && pageStarts.length > 0;
	}

	/** The PDF page (from 1) that the text at the caret came from. */
	int getCaretPage() {
		int caret = getCaretOffset();
		int line = getLineAtOffset(caret);
		int src = line < shownLines.length ? shownLines[line] : -1;
		if (src < 0) {
			return 1;
		}
		int offset = lineStarts[src] + caret - getOffsetAtLine(line);
		int page = 0;
		while (page < pageStarts.length && pageStarts[page] <= offset) {
			page++;
		}
		return Math.max(page, 1);
	}

	private void show(int type, String file, KeyMatch[] matches) {
		try {
			load(file);
		} catch (Exception e) {
			DesktopUtils.printMessage("ContentViewer:" + e.getMessage());
			setText(labels.get("error") + ": " + e.getMessage());
			callback.setViewType(NONE);
			return;
		}
		Collection<Pattern> patterns = patterns(matches);
		int lines = lineStarts.length;
		boolean[] shown = new boolean[lines];
		if (type == TEXT) {
			Arrays.fill(shown, true);
		} else {
			int around = type == ABSTRACT ? Math.max(config.getAbstractDisplayLines(), 0) : 0;
			for (int[] mark : marks(source, patterns)) {
				int hit = lineOf(mark[0]);
				for (int i = Math.max(hit - around, 0); i <= Math.min(hit + around, lines - 1); i++) {
					shown[i] = true;
				}
			}
		}
		StringBuilder text = new StringBuilder();
		int[] map = new int[lines * 2];
		int n = 0;
		for (int i = 0; i < lines; i++) {
			if (!shown[i]) {
				continue;
			}
			if (type == ABSTRACT && n > 0 && !shown[i - 1]) {
				text.append("...\n");
				map[n++] = -1;
			}
			text.append(line(i)).append('\n');
			map[n++] = i;
		}
		if (text.length() > 0) {
			text.setLength(text.length() - 1);
		}
		shownLines = Arrays.copyOf(map, n);
		List<int[]> marks = marks(text, patterns);
		markStarts = new int[marks.size()];
		markEnds = new int[marks.size()];
		StyleRange[] styles = new StyleRange[marks.size()];
		for (int i = 0; i < styles.length; i++) {
			markStarts[i] = marks.get(i)[0];
			markEnds[i] = marks.get(i)[1];
			styles[i] = new StyleRange(markStarts[i], markEnds[i] - markStarts[i], null,
					getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		}
		viewType = type;
		path = file;
		updateGutter();
		super.setText(text.toString());
		setStyleRanges(styles);
		callback.setViewType(type);
		callback.setCurrentImage(file);
	}

	/** Reads the file's text as the index does (SearchIndex.extract), noting where each PDF page begins. */
	private void load(String file) throws Exception {
		File f = new File(file);
		if (file.equals(sourcePath) && f.lastModified() == sourceTime) {
			return;
		}
		// extract starts each page with a form feed: noted here and left out of the shown text
		String text = SearchIndex.extract(f);
		StringBuilder plain = new StringBuilder(text.length());
		List<Integer> pages = new ArrayList<>();
		for (char c : text.toCharArray()) {
			if (c == '\f') {
				pages.add(plain.length());
			} else {
				plain.append(c);
			}
		}
		source = plain.toString();
		pageStarts = pages.stream().mapToInt(Integer::intValue).toArray();
		List<Integer> starts = new ArrayList<>();
		starts.add(0);
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c == '\n' || (c == '\r' && (i + 1 == source.length() || source.charAt(i + 1) != '\n'))) {
				starts.add(i + 1);
			}
		}
		lineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
		sourcePath = file;
		sourceTime = f.lastModified();
	}

	private String line(int i) {
		int end = i + 1 < lineStarts.length ? lineStarts[i + 1] : source.length();
		while (end > lineStarts[i] && (source.charAt(end - 1) == '\n' || source.charAt(end - 1) == '\r')) {
			end--;
		}
		return source.substring(lineStarts[i], end);
	}

	private int lineOf(int offset) {
		int i = Arrays.binarySearch(lineStarts, offset);
		return i >= 0 ? i : -i - 2;
	}

	/** The keys to mark, quotes stripped, matched as the index matches them (SearchIndex.patterns). */
	private static Collection<Pattern> patterns(KeyMatch[] matches) {
		StringBuilder key = new StringBuilder();
		for (KeyMatch m : matches == null ? new KeyMatch[0] : matches) {
			String k = m == null || m.key == null ? "" : m.key.replace("\"", "").trim();
			key.append("\"" + k + "\" ");
		}
		return SearchIndex.patterns(key.toString()).values();
	}

	/** Every occurrence of the patterns as {start, end}, sorted, overlaps merged. */
	private static List<int[]> marks(CharSequence text, Collection<Pattern> patterns) {
		List<int[]> found = new ArrayList<>();
		for (Pattern p : patterns) {
			Matcher m = p.matcher(text);
			while (m.find()) {
				if (m.end() > m.start()) {
					found.add(new int[] { m.start(), m.end() });
				}
			}
		}
		found.sort((a, b) -> a[0] - b[0]);
		List<int[]> merged = new ArrayList<>();
		for (int[] mark : found) {
			int[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
			if (last != null && mark[0] <= last[1]) {
				last[1] = Math.max(last[1], mark[1]);
			} else {
				merged.add(mark);
			}
		}
		return merged;
	}

	private void find(boolean forward) {
		int n = markStarts.length;
		if (n == 0) {
			return;
		}
		Point sel = getSelection();
		int i;
		if (forward) {
			int from = sel.x == sel.y ? sel.x : sel.x + 1;
			i = 0;
			while (i < n && markStarts[i] < from) {
				i++;
			}
			i = i == n ? 0 : i;
		} else {
			i = n - 1;
			while (i >= 0 && markStarts[i] >= sel.x) {
				i--;
			}
			i = i < 0 ? n - 1 : i;
		}
		setSelection(markStarts[i], markEnds[i]);
		showSelection();
	}

	private void updateGutter() {
		GC gc = new GC(this);
		gc.setFont(getFont());
		int width = gc.stringExtent(String.valueOf(lineStarts.length) + "0").x;
		gc.dispose();
		setLeftMargin(showLineNo && viewType != LINE ? width : 2);
	}

	/** Draws the source line numbers in the left margin when they are switched on. */
	private void paintLineNumbers(PaintEvent e) {
		if (!showLineNo || viewType == LINE) {
			return;
		}
		e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		int bottom = getClientArea().height;
		for (int line = getTopIndex(); line < Math.min(getLineCount(), shownLines.length); line++) {
			int y = getLinePixel(line);
			if (y > bottom) {
				break;
			}
			if (shownLines[line] >= 0) {
				e.gc.drawString(String.valueOf(shownLines[line] + 1), 2, y, true);
			}
		}
	}
}
