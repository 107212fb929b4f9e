package ui;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Gives children the parent's check state as they are shown on expansion.
 */
final class TreeExpandSyncListener implements ITreeViewerListener {
    private SearchPathTab holder;

    TreeExpandSyncListener(SearchPathTab owner) {
        holder = owner;
    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent event) {
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent event) {
        TreeItem item = (TreeItem) holder.treeViewer.testFindItem(event.getElement());

        TreeItem current = item;
        TreeItem[] children;
        if ((children = current.getItems()) != null) {

            // Newly shown children inherit the parent's check state unless explicitly listed
            for (int i = 0; i < children.length; ++i) {
                Item child = children[i];
                Item childItem;
                // Children without data are skipped and keep their current check state.
                if ((childItem = child).getData() != null && child instanceof TreeItem) {
                    current = (TreeItem) childItem;
                    // A child listed in paiItems keeps its own state under a checked parent. A
                    // child listed in jianItems keeps its own state under an unchecked parent.
                    if (item.getChecked()) {
                        if (!holder.paiItems.contains(current)) {
                            current.setChecked(true);
                        }
                    } else if (!holder.jianItems.contains(current)) {
                        current.setChecked(false);
                    }
                }
            }

        }

    }
}
