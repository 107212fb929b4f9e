/*
 * Passes the held exception's message to CopyErrorTask.show, which logs it when no window exists.
 */
package ui;

final class CopyCheckErrorTask implements Runnable {
    private final Exception error;

    CopyCheckErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
