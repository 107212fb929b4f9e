package ui;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Keeps includeItems and excludeItems in step with check clicks, then pushes both lists to their
 * path text.
 */
final class CheckStateSyncListener implements ICheckStateListener {
    private SearchPathTab holder;

    CheckStateSyncListener(SearchPathTab owner) {
        holder = owner;
    }

    @Override
    public final void checkStateChanged(CheckStateChangedEvent event) {
        TreeItem item = (TreeItem) holder.treeViewer.testFindItem(event.getElement());

        boolean state = event.getChecked();
        TreeItem parentItem = item.getParentItem();
        // Items under a checked parent are tracked in excludeItems, all others in includeItems
        if (parentItem != null && parentItem.getChecked()) {
            // Unchecking under a checked parent records the item in excludeItems, and rechecking
            // removes it. Every branch first clears the item's descendants from both lists, so
            // only the topmost changed item is listed.
            if (!state) {
                holder.removeDescendants(item, holder.includeItems);
                holder.removeDescendants(item, holder.excludeItems);
                holder.excludeItems.add(item);
                holder.updatePathText(holder.includeItems, true);
                holder.updatePathText(holder.excludeItems, false);
            } else {
                holder.removeDescendants(item, holder.includeItems);
                holder.removeDescendants(item, holder.excludeItems);
                holder.excludeItems.remove(item);
                holder.updatePathText(holder.includeItems, true);
                holder.updatePathText(holder.excludeItems, false);
            }
        } else if (!state) {
            holder.removeDescendants(item, holder.includeItems);
            holder.removeDescendants(item, holder.excludeItems);
            holder.includeItems.remove(item);
            holder.updatePathText(holder.includeItems, true);
            holder.updatePathText(holder.excludeItems, false);
        } else {
            holder.removeDescendants(item, holder.includeItems);
            holder.removeDescendants(item, holder.excludeItems);
            holder.includeItems.add(item);
            holder.updatePathText(holder.includeItems, true);
            holder.updatePathText(holder.excludeItems, false);
        }

        // Only expanded items have shown children to update here. Collapsed children get their
        // state from TreeExpandSyncListener when they are expanded.
        if (item.getExpanded()) {
            holder.dialog.checkChildren(item, event.getChecked());
        }

    }
}
