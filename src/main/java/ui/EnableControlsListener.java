/*
 * Whenever a button it is attached to is selected, enables or disables each scheduling control of
 * the options dialog to match the selection state of the dynamic index button. These are the
 * interval, fixed-time, manual and shutdown buttons, the time picker and the interval spinner.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EnableControlsListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    EnableControlsListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        owner.intervalButton.setEnabled(owner.dynamicIndexButton.getSelection());
        owner.indexTimeButton.setEnabled(owner.dynamicIndexButton.getSelection());
        owner.manualButton.setEnabled(owner.dynamicIndexButton.getSelection());
        owner.indexTimeDate.setEnabled(owner.dynamicIndexButton.getSelection());
        owner.shutdownButton.setEnabled(owner.dynamicIndexButton.getSelection());
        owner.intervalSpinner.setEnabled(owner.dynamicIndexButton.getSelection());
    }
}
