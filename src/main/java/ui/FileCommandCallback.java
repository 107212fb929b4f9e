/*
 * Two callbacks a file command reports through, each given the action and file.
 */
package ui;

public interface FileCommandCallback {
    void fileCommandFinished(String action, String file);

    void showFileCommand(String action, String file);
}
