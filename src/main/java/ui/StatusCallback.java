/*
 * Reports status text, progress, files being read, notices and the index and monitor states; each
 * implementation decides how these are shown.
 */
package ui;

public interface StatusCallback {
    void showStatus(String label, boolean currentImage);

    void showPercent(String percent);

    void showProgress(String status, int percent, int code, boolean asynchronousState);

    void onBeginNonRealTimeIndexing();

    void onReadingFile(String path);

    void updateIndexState(boolean flag);

    void updateMonitorState(boolean flag);

    void showNotice(String text, boolean flag);
}
