package ui;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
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

        TreeItem[] children = item.getItems();
        if (children != null) {

            // Newly shown children inherit the parent's check state unless explicitly listed
            for (int i = 0; i < children.length; ++i) {
                TreeItem child = children[i];
                // Children without data are skipped and keep their current check state.
                if (child.getData() != null) {
                    // A child listed in excludeItems keeps its own state under a checked parent. A
                    // child listed in includeItems keeps its own state under an unchecked parent.
                    if (item.getChecked()) {
                        if (!holder.excludeItems.contains(child)) {
                            child.setChecked(true);
                        }
                    } else if (!holder.includeItems.contains(child)) {
                        child.setChecked(false);
                    }
                }
            }

        }

    }
}
