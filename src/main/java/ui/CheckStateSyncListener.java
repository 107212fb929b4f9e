package ui;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Keeps jianItems and paiItems in step with check clicks, then pushes both lists to their path
 * text.
 */
final class CheckStateSyncListener implements ICheckStateListener {
    private SearchPathTab holder;

    CheckStateSyncListener(SearchPathTab owner) {
        holder = owner;
    }

    @Override
    public final void checkStateChanged(CheckStateChangedEvent event) {
        TreeItem item = (TreeItem) holder.treeViewer.testFindItem(event.getElement());

        SearchPathTab self = holder;
        boolean state = event.getChecked();
        int unchecked = state ? 0 : 1;
        TreeItem parentItem;
        // Items under a checked parent are tracked in paiItems, all others in jianItems
        if ((parentItem = item.getParentItem()) != null && parentItem.getChecked()) {
            // Unchecking under a checked parent records the item in paiItems, and rechecking
            // removes it. Every branch first clears the item's descendants from both lists, so
            // only the topmost changed item is listed.
            if (unchecked != 0) {
                self.removeDescendants(item, self.jianItems);
                self.removeDescendants(item, self.paiItems);
                self.paiItems.add(item);
                self.updatePathText(self.jianItems, true);
                self.updatePathText(self.paiItems, false);
            } else {
                self.removeDescendants(item, self.jianItems);
                self.removeDescendants(item, self.paiItems);
                self.paiItems.remove(item);
                self.updatePathText(self.jianItems, true);
                self.updatePathText(self.paiItems, false);
            }
        } else if (unchecked != 0) {
            self.removeDescendants(item, self.jianItems);
            self.removeDescendants(item, self.paiItems);
            self.jianItems.remove(item);
            self.updatePathText(self.jianItems, true);
            self.updatePathText(self.paiItems, false);
        } else {
            self.removeDescendants(item, self.jianItems);
            self.removeDescendants(item, self.paiItems);
            self.jianItems.add(item);
            self.updatePathText(self.jianItems, true);
            self.updatePathText(self.paiItems, false);
        }

        // Only expanded items have shown children to update here. Collapsed children get their
        // state from TreeExpandSyncListener when they are expanded.
        if (item.getExpanded()) {
            holder.dialog.checkChildren(item, event.getChecked());
        }

    }
}
