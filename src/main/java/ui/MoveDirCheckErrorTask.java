/*
 * When run, hands the kept exception's message to CopyErrorTask.show, as MoveCheckErrorTask does.
 */
package ui;

final class MoveDirCheckErrorTask implements Runnable {
    private final Exception error;

    MoveDirCheckErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
