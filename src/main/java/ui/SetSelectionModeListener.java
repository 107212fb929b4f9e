/*
 * Applies the same selection as choosing the fixed-time option: dynamic indexing on, the
 * fixed-time button selected, and the interval, manual and non-dynamic buttons cleared.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SetSelectionModeListener extends SelectionAdapter {

    private IndexOptionsDialog owner;

    SetSelectionModeListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        owner.dynamicIndexButton.setSelection(true);
        owner.notDynamicIndexButton.setSelection(false);
        owner.indexTimeButton.setSelection(true);
        owner.intervalButton.setSelection(false);
        owner.manualButton.setSelection(false);
    }

}
