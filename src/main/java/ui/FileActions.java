package ui;

/**
 * What the result table asks of its controller: open the file (column 0), show the page text
 * (column 2), open the file itself, and report the selection.
 */
public interface FileActions {
    void onClickIcon(String path);

    void onClickFileText(String path);

    void onClickFileDetail(String path, boolean isLuceneSupport);

    void showSelectedCount();

    /** The selection changed without an event: show the count and turn the file buttons on or off. */
    void updateSelection();
}
