package ui;

/**
 * The follow-up of a build on the UI thread: the old rows go, and reloadResults searches the new
 * index for the field's text.
 */
final class IndexFinishedTask implements Runnable {
    private final MainUI ui;
    private final boolean searchExistIndex;

    IndexFinishedTask(MainUI ui, boolean searchExistIndex, ResidentMode mode) {
        this.ui = ui;
        this.searchExistIndex = searchExistIndex;
    }

    @Override
    public final void run() {
        if (MainUI.resultTable != null && !MainUI.resultTable.isDisposed()) {
            MainUI.resultTable.removeAll();
        }
        ui.reloadResults(searchExistIndex);
    }
}
