package ui;

/** Reads the search field's text into pendingText on the UI thread. */
final class ReadSearchTextTask implements Runnable {
    private final MainUI ui;

    ReadSearchTextTask(MainUI ui) {
        this.ui = ui;
    }

    @Override
    public final void run() {
        ui.pendingText = MainUI.searchField == null ? "" : MainUI.searchField.getText();
    }
}
