package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * The page of one folder set in SearchPathDialog: its name, a check tree of the file system's
 * folders and the include / exclude path texts the check listeners fill.
 */
final class SearchPathTab {
    final SearchPathDialog dialog;
    /** The set's entry in the FolderList, -1 for a set added in this dialog. */
    final int index;
    final TabItem tabItem;
    final Text nameText;
    final Text includeText;
    final Text excludeText;
    final CheckboxTreeViewer treeViewer;
    /** Checked folders whose parent is not checked: the folders to search. */
    final List<TreeItem> includeItems = new ArrayList<>();
    /** Unchecked folders below a checked one: the folders left out. */
    final List<TreeItem> excludeItems = new ArrayList<>();

    SearchPathTab(SearchPathDialog owner, TabFolder folder, int index, String name, String folders, String excludes) {
        dialog = owner;
        this.index = index;
        Composite page = new Composite(folder, SWT.NONE);
        page.setLayout(new GridLayout(2, false));
        tabItem = new TabItem(folder, SWT.NONE);
        tabItem.setText(name);
        tabItem.setData(this);

        new Label(page, SWT.NONE).setText(owner.messages.get("SearchPathName"));
        nameText = new Text(page, SWT.BORDER);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        nameText.setText(name);
        nameText.addModifyListener(event -> tabItem.setText(nameText.getText()));

        treeViewer = new CheckboxTreeViewer(page, SWT.BORDER);
        GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        treeData.heightHint = 300;
        treeViewer.getTree().setLayoutData(treeData);
        treeViewer.setContentProvider(new FolderContentProvider());
        treeViewer.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                File file = (File) element;
                return file.getName().isEmpty() ? file.getPath() : file.getName();
            }
        });
        treeViewer.setInput(File.listRoots());

        includeText = pathText(page, owner.messages.get("SearchPathInclude"), folders);
        excludeText = pathText(page, owner.messages.get("SearchPathExclude"), excludes);
        showStoredPaths(folders, excludes);
        treeViewer.addCheckStateListener(new CheckStateSyncListener(this));
        treeViewer.addTreeListener(new TreeExpandSyncListener(this));
        // set last, so that the page is laid out with its controls also when added to an open dialog
        tabItem.setControl(page);
    }

    private static Text pathText(Composite page, String label, String paths) {
        new Label(page, SWT.NONE).setText(label);
        Text text = new Text(page, SWT.BORDER | SWT.READ_ONLY);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.setText(paths);
        return text;
    }

    /**
     * Opens the tree down to the stored folders and checks them as the listeners would have: each
     * listed folder, shallowest first, gives its state to itself and its shown descendants. The
     * path texts keep the stored text until the user changes a check.
     */
    private void showStoredPaths(String folders, String excludes) {
        List<TreeItem> marked = new ArrayList<>();
        reveal(folders, includeItems, marked);
        reveal(excludes, excludeItems, marked);
        if (marked.isEmpty()) {
            treeViewer.reveal(new File(System.getProperty("user.home")).getAbsoluteFile());
        }
        marked.sort(Comparator.comparingInt(item -> ((File) item.getData()).getPath().length()));
        for (TreeItem item : marked) {
            boolean include = includeItems.contains(item);
            item.setChecked(include);
            dialog.checkChildren(item, include);
        }
    }

    private void reveal(String paths, List<TreeItem> list, List<TreeItem> marked) {
        for (String path : paths.split(";")) {
            File file = new File(path.trim());
            if (!file.isAbsolute() || !file.isDirectory()) {
                continue;
            }
            file = file.toPath().normalize().toFile();
            treeViewer.reveal(file);
            Widget item = treeViewer.testFindItem(file);
            if (item instanceof TreeItem && !marked.contains(item)) {
                list.add((TreeItem) item);
                marked.add((TreeItem) item);
            }
        }
    }

    /** Drops from the list every item that lies below the given one. */
    void removeDescendants(TreeItem item, List<TreeItem> list) {
        list.removeIf(other -> {
            for (TreeItem parent = other.getParentItem(); parent != null; parent = parent.getParentItem()) {
                if (parent == item) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Writes the items' full paths, separated by ";", to the include or the exclude text. */
    void updatePathText(List<TreeItem> items, boolean include) {
        StringBuilder paths = new StringBuilder();
        for (TreeItem item : items) {
            if (paths.length() > 0) {
                paths.append(';');
            }
            paths.append(((File) item.getData()).getPath());
        }
        (include ? includeText : excludeText).setText(paths.toString());
    }

    /** The file system's folders; children are read when a folder is expanded. */
    private static final class FolderContentProvider implements ITreeContentProvider {
        @Override
        public Object[] getElements(Object input) {
            return (Object[]) input;
        }

        @Override
        public Object[] getChildren(Object parent) {
            File[] folders = ((File) parent).listFiles(File::isDirectory);
            if (folders == null) {
                return new Object[0];
            }
            Arrays.sort(folders, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
            return folders;
        }

        @Override
        public Object getParent(Object element) {
            return ((File) element).getParentFile();
        }

        @Override
        public boolean hasChildren(Object element) {
            // listing every folder's children to find out would make expanding slow
            return true;
        }
    }
}
