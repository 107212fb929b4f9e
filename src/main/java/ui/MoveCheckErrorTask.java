/*
 * When run, passes the kept exception's message to CopyErrorTask.show for display.
 */
package ui;

final class MoveCheckErrorTask implements Runnable {
    private final Exception error;

    MoveCheckErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
