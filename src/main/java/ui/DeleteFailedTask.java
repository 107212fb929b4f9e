/*
 * Reports a failed delete with the localized "deletefailed" text through CopyErrorTask.show.
 */
package ui;

final class DeleteFailedTask implements Runnable {
    @Override
    public final void run() {
        CopyErrorTask.show(MainUI.getString("deletefailed"));
    }
}
