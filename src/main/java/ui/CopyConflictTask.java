package ui;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks what to do with a file that the target folder already holds; MoveConflictTask asks the
 * same through ask.
 */
final class CopyConflictTask implements Runnable, Listener {
    private final File targetDir;
    private final File srcFile;
    private Shell dialog;
    private Button allCheck;
    /** Stays -1 when the dialog is closed without an answer. */
    private int choice = -1;

    CopyConflictTask(File targetDir, File srcFile) {
        this.targetDir = targetDir;
        this.srcFile = srcFile;
    }

    @Override
    public final void run() {
        MainUI.conflictChoice = ask("Copyto");
    }

    /**
     * A modal dialog: 1 overwrite, 2 skip, 3 rename, each plus ten and one (11, 21, 31) when it is
     * for all files; 0 on Cancel, -1 when closed.
     */
    int ask(String titleKey) {
        dialog = new Shell(MainUI.mainShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        dialog.setText(MainUI.getString(titleKey));
        dialog.setLayout(new GridLayout(4, true));
        Label label = new Label(dialog, SWT.WRAP);
        label.setText(MainUI.getString("customize_destFile_exist") + "\n"
                + new File(targetDir, srcFile.getName()).getPath());
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1);
        data.widthHint = 400;
        label.setLayoutData(data);
        allCheck = new Button(dialog, SWT.CHECK);
        allCheck.setText(MainUI.getString("ApplyToAll"));
        allCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
        addButton("Overwrite", 1);
        addButton("Skip", 2);
        addButton("Rename", 3);
        addButton("Cancel", 0);
        dialog.pack();
        DesktopUtils.openModal(dialog, MainUI.mainShell.getBounds());
        return choice;
    }

    private void addButton(String key, int value) {
        Button button = new Button(dialog, SWT.PUSH);
        button.setText(MainUI.getString(key));
        button.setData(value);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addListener(SWT.Selection, this);
    }

    @Override
    public final void handleEvent(Event event) {
        choice = (Integer) event.widget.getData();
        if (choice != 0 && allCheck.getSelection()) {
            choice = choice * 10 + 1;
        }
        dialog.close();
    }
}
