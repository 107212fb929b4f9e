/*
 * Choosing the interval option turns dynamic indexing on and makes interval the only selected
 * schedule choice, clearing the fixed-time, manual and non-dynamic buttons.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MinsSelectListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    MinsSelectListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        System.out.println("mins is selected");
        owner.dynamicIndexButton.setSelection(true);
        owner.notDynamicIndexButton.setSelection(false);
        owner.intervalButton.setSelection(true);
        owner.manualButton.setSelection(false);
        owner.indexTimeButton.setSelection(false);
    }
}
