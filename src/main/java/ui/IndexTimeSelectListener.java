/*
 * Choosing the fixed-time option turns dynamic indexing on and makes fixed time the only selected
 * schedule choice, clearing the interval, manual and non-dynamic buttons.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class IndexTimeSelectListener extends SelectionAdapter {

    private IndexOptionsDialog owner;

    IndexTimeSelectListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        System.out.println("indexTime is selected");
        owner.dynamicIndexButton.setSelection(true);
        owner.notDynamicIndexButton.setSelection(false);
        owner.indexTimeButton.setSelection(true);
        owner.intervalButton.setSelection(false);
        owner.manualButton.setSelection(false);
    }
}
