package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/** The main window's IndexSaveDir button: opens the options dialog. */
final class IndexDirListener extends SelectionAdapter {

    IndexDirListener(Button button) {
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        MainUI.showOptionsDialog(MainUI.instance, false);
    }
}
