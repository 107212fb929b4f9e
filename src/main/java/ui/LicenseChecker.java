/*
 * Shows a modal dialog asking for a licence code, and decides on the code only after the dialog
 * has closed. OK copies the trimmed text into the code field and closes the shell. Cancel and the
 * window's close box close it and leave the field null. isValid then returns false for null, sets
 * and saves an accepted code, or warns over the parent shell.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.config.ConfigStore;

/**
 * Asks for a licence code. The code is kept (config.xml) only when ConfigStore.checkLicense
 * accepts it; a refused code shows LicenseRefused and changes nothing.
 */
final class LicenseChecker {
    private final Shell parent;
    private final Labels lang;
    private final ConfigStore settings;
    /**
     * Set only by OK; it stays null when the dialog ends any other way.
     */
    private String code;

    LicenseChecker(Shell parent, Labels lang, ConfigStore settings) {
        this.parent = parent;
        this.lang = lang;
        this.settings = settings;
    }

    /** True when a code was entered and accepted; false when refused or cancelled. */
    boolean isValid() {
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(lang.get("Register"));
        GridLayout layout = new GridLayout(2, true);
        layout.marginWidth = layout.marginHeight = 12;
        layout.verticalSpacing = 10;
        shell.setLayout(layout);
        Label prompt = new Label(shell, SWT.NONE);
        prompt.setText(lang.get("LicenseCodePrompt"));
        prompt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        Text codeText = new Text(shell, SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        data.widthHint = 320;
        codeText.setLayoutData(data);

        Button ok = new Button(shell, SWT.PUSH);
        ok.setText(lang.get("OK"));
        ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The text is read here because the field is disposed with the shell; an empty trimmed
        // text still reaches checkLicense.
        ok.addListener(SWT.Selection, e -> {
            code = codeText.getText().trim();
            shell.close();
        });
        Button cancel = new Button(shell, SWT.PUSH);
        cancel.setText(lang.get("Cancel"));
        cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        cancel.addListener(SWT.Selection, e -> shell.close());
        shell.setDefaultButton(ok);

        shell.pack();
        // Everything below reads code as the listeners left it once this call returns.
        DesktopUtils.openModal(shell, parent.getBounds());

        if (code == null) {
            return false;
        }
        if (settings.checkLicense(code)) {
            settings.setLicenseCode(code);
            settings.save();
            return true;
        }
        // The warning is parented to the caller's shell, since this dialog's shell is already
        // closed.
        MessageBox box = new MessageBox(parent, SWT.ICON_WARNING | SWT.OK);
        box.setText(lang.get("Info"));
        box.setMessage(lang.get("LicenseRefused"));
        box.open();
        return false;
    }
}
