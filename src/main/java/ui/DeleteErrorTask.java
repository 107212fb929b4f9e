/*
 * Shows a delete exception's message in the shared error box, or logs it.
 */
package ui;

final class DeleteErrorTask implements Runnable {
    private final Exception error;

    DeleteErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
