package ui;

import app.config.ConfigStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * First-start language choice. It runs before any language file is loaded, so its own texts are
 * plain English. The names are the ones main maps to the language codes.
 */
final class LanguageDialog {
    // in the order of the codes main stores: 0 Chinese simplified, 1 Japanese, 2 English, 3 traditional
    private static final String[] NAMES = {"Chinese Simplified", "Japanese", "English", "Chinese Traditional"};
    private static final int[] SHOWN = {2, 1, 0, 3};

    private final Shell parent;
    private String language;

    LanguageDialog(Shell parent, String currentLanguageCode, ConfigStore config) {
        this.parent = parent;
        int code;
        try {
            code = Integer.parseInt(currentLanguageCode.trim());
        } catch (RuntimeException e) {
            code = 2;
        }
        language = NAMES[code >= 0 && code < NAMES.length ? code : 2];
    }

    /** Returns the chosen language name; closing the dialog keeps the preselected one. */
    String open() {
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText("Language");
        shell.setLayout(new GridLayout(1, false));
        new Label(shell, SWT.NONE).setText("Select the language of the program:");
        Button[] radios = new Button[SHOWN.length];
        for (int i = 0; i < SHOWN.length; i++) {
            radios[i] = new Button(shell, SWT.RADIO);
            radios[i].setText(NAMES[SHOWN[i]]);
            radios[i].setSelection(NAMES[SHOWN[i]].equals(language));
        }
        Button ok = new Button(shell, SWT.PUSH);
        ok.setText("OK");
        GridData data = new GridData(SWT.END, SWT.CENTER, true, false);
        data.widthHint = 80;
        ok.setLayoutData(data);
        ok.addListener(SWT.Selection, event -> {
            for (Button radio : radios) {
                if (radio.getSelection()) {
                    language = radio.getText();
                }
            }
            shell.close();
        });
        shell.setDefaultButton(ok);
        shell.pack();
        DesktopUtils.openModal(shell, shell.getDisplay().getPrimaryMonitor().getBounds());
        return language;
    }
}
