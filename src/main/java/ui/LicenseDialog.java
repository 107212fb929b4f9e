package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.config.ConfigStore;

/**
 * The licence dialog of a start without a valid licence. In the trial it shows the days left and
 * offers to register or to go on; open then returns true however it is closed. Once the trial is
 * over it offers to register or to quit; open returns true only when a code was accepted.
 */
public final class LicenseDialog extends Dialog {
    private final ConfigStore settings;
    private final boolean trial;
    private Labels lang;
    private Shell shell;
    private boolean result;

    public LicenseDialog(Shell parent, ConfigStore settings, boolean trial) {
        super(parent, SWT.NONE);
        this.settings = settings;
        this.trial = trial;
    }

    public void setTranslator(Labels labels) {
        lang = labels;
    }

    public boolean open() {
        result = trial;
        shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(lang.get("Title") + (trial ? " : " + lang.get("Trying") : ""));
        GridLayout layout = new GridLayout(2, true);
        layout.marginWidth = layout.marginHeight = 12;
        layout.verticalSpacing = 10;
        shell.setLayout(layout);

        Label message = new Label(shell, SWT.WRAP);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        data.widthHint = 360;
        message.setLayoutData(data);
        message.setText(trial
                ? lang.get("TrialDaysLeft").replace("{0}", String.valueOf(settings.getTrialDays()))
                : lang.get("TrialOverdue"));

        Button register = new Button(shell, SWT.PUSH);
        register.setText(lang.get("Register"));
        register.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        register.addListener(SWT.Selection, e -> {
            if (new LicenseChecker(shell, lang, settings).isValid()) {
                result = true;
                shell.close();
            }
        });

        Button leave = new Button(shell, SWT.PUSH);
        leave.setText(lang.get(trial ? "Continue" : "Quit"));
        leave.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        leave.addListener(SWT.Selection, e -> shell.close());
        shell.setDefaultButton(trial ? leave : register);

        shell.pack();
        DesktopUtils.openModal(shell, Display.getDefault().getPrimaryMonitor().getBounds());
        return result;
    }
}
