/*
 * Shows the held exception's message in the shared error box, or logs it.
 */
package ui;

final class CopyDirErrorTask implements Runnable {
    private final Exception error;

    CopyDirErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
