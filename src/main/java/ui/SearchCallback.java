/*
 * Calls through which search code reports results and completion, and asks for stops, new
 * searches, refreshes and scrolling.
 */
package ui;

public interface SearchCallback {
    boolean addResult(KeyValuePair pair, boolean isCurrent);

    boolean isStopped();

    void stop();

    void onSearchFinished(int result, String selectedFolder);

    void requestSearch(String path, boolean forceSearch);

    void refreshCurrent(boolean isCurrent);

    void scrollToResult(int index);
}
