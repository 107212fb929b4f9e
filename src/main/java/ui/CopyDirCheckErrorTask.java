/*
 * Shows the held exception's message via CopyErrorTask.show; a null message appears as "null".
 */
package ui;

final class CopyDirCheckErrorTask implements Runnable {
    private final Exception error;

    CopyDirCheckErrorTask(Exception error) {
        this.error = error;
    }

    @Override
    public final void run() {
        CopyErrorTask.show(error.getMessage());
    }
}
