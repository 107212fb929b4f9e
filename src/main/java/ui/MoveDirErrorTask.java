/*
 * When run, shows the kept exception's message through CopyErrorTask.show, unchanged.
 */
package ui;

final class MoveDirErrorTask implements Runnable {
    private final Exception error;

    MoveDirErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
