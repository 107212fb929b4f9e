/*
 * When run, passes the kept exception's message on to CopyErrorTask.show.
 */
package ui;

final class MoveErrorTask implements Runnable {
    private final Exception error;

    MoveErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
