/*
 * Shows each stored folder set as a tab in a modal shell, and writes the sets back only when every
 * tab passes the checks in confirm. showDialog builds one SearchPathTab per FolderList entry, or
 * one new set when the list is empty, then opens the shell with DesktopUtils.openModal and returns
 * accepted. Only confirm sets accepted to true. The tabs read messages and checkChildren from this
 * dialog, so setMessages must come before showDialog. Each tab is found again through its
 * TabItem's data, which SearchPathTab sets to itself.
 */
package ui;

import java.util.HashSet;
import java.util.Set;

import app.config.ConfigStore;
import app.config.FolderList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Edits the folder sets: a tab per set (SearchPathTab), buttons to add and remove a set. The
 * FolderList changes only on OK.
 */
final class SearchPathDialog extends Dialog {
    /**
     * Made anew by each showDialog; the buttons and message boxes hang from it.
     */
    Shell shell;
    /**
     * Null until setMessages; SearchPathTab's constructor reads its labels from here too.
     */
    Labels messages;
    /**
     * Read while the tabs are built; changed only in confirm.
     */
    private final FolderList folderList;
    private TabFolder tabFolder;
    /**
     * Stays false unless confirm got through its checks, so Cancel and the window's close button
     * return false.
     */
    private boolean accepted;

    SearchPathDialog(Shell parent, int style, FolderList folders, ConfigStore config) {
        super(parent, style);
        folderList = folders;
    }

    void setMessages(Labels labels) {
        messages = labels;
    }

    /** Returns true on OK; the FolderList then holds the edited sets. */
    Boolean showDialog() {
        // Application-modal, so the main window takes no input while sets are edited; resizable,
        // with the tab folder growing along.
        shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        shell.setText(messages.get("SearchPathDlg"));
        // Five columns: Add, Remove, a stretching spacer, OK, Cancel; the tab folder spans all
        // five on the first row.
        shell.setLayout(new GridLayout(5, false));
        tabFolder = new TabFolder(shell, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
        // Tab i keeps index i, so confirm can compare it with the stored entry i.
        for (int i = 0; i < folderList.size(); i++) {
            new SearchPathTab(this, tabFolder, i, folderList.getName(i), folderList.getFolders(i), folderList.getExcludes(i));
        }
        // An empty list still gets one tab to edit.
        if (folderList.size() == 0) {
            addSet();
        }
        // The stored selection is clamped into the tab range: with 3 tabs, 5 gives 2 and -1 gives
        // 0.
        tabFolder.setSelection(Math.max(0, Math.min(folderList.getSelectedIndex(), tabFolder.getItemCount() - 1)));

        button(messages.get("SearchPathAdd")).addListener(SWT.Selection, event -> addSet());
        button(messages.get("SearchPathRemove")).addListener(SWT.Selection, event -> removeSet());
        // The spacer takes the spare width and pushes OK and Cancel to the right edge.
        new Label(shell, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button("OK").addListener(SWT.Selection, event -> confirm());
        button(messages.get("Cancel")).addListener(SWT.Selection, event -> shell.close());

        shell.setSize(600, 620);
        DesktopUtils.openModal(shell, getParent().getBounds());
        return accepted;
    }

    private Button button(String text) {
        Button button = new Button(shell, SWT.PUSH);
        button.setText(text);
        GridData data = new GridData();
        // At least 80 pixels, so a short caption such as OK still gets a usable button; longer
        // text widens it.
        data.widthHint = Math.max(80, button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        button.setLayoutData(data);
        return button;
    }

    /** Sets the check state of the item's shown descendants. */
    void checkChildren(TreeItem item, boolean checked) {
        for (TreeItem child : item.getItems()) {
            // Items without data are skipped along with everything below them, so only items bound
            // to an element change.
            if (child.getData() != null) {
                child.setChecked(checked);
                checkChildren(child, checked);
            }
        }
    }

    private void addSet() {
        // names(-1) leaves out no tab; with base Set and tabs Set1 and set2, n goes 1, 2, 3 and
        // the new tab is Set3.
        Set<String> names = names(-1);
        String base = messages.get("SearchPathNewName");
        int n = 1;
        while (names.contains((base + n).toLowerCase())) {
            n++;
        }
        // Index -1 marks the set as new, so confirm gives it dirty 1 and never takes it for the
        // stored selection.
        SearchPathTab tab = new SearchPathTab(this, tabFolder, -1, base + n, "", "");
        tabFolder.setSelection(tab.tabItem);
        // GTK sizes a page added to an open TabFolder only once the page is allocated
        shell.getDisplay().asyncExec(() -> {
            // The dialog may have closed or the tab may be gone by the time this runs.
            if (!tab.nameText.isDisposed()) {
                tab.tabItem.getControl().setBounds(tabFolder.getClientArea());
            }
        });
        tab.nameText.setFocus();
    }

    private void removeSet() {
        int i = tabFolder.getSelectionIndex();
        if (i >= 0) {
            TabItem item = tabFolder.getItem(i);
            // Disposing the TabItem alone leaves its page alive, so the page goes first. Removing
            // the last tab is allowed; confirm then writes an empty list.
            item.getControl().dispose();
            item.dispose();
        }
    }

    /** The lower-case names of all tabs but the one at skip. */
    private Set<String> names(int skip) {
        Set<String> names = new HashSet<>();
        TabItem[] items = tabFolder.getItems();
        for (int i = 0; i < items.length; i++) {
            if (i != skip) {
                // Trimmed and lower-cased, so " Docs" and "docs" count as the same name.
                names.add(tab(items[i]).nameText.getText().trim().toLowerCase());
            }
        }
        return names;
    }

    private static SearchPathTab tab(TabItem item) {
        // Holds because each SearchPathTab stores itself as its TabItem's data.
        return (SearchPathTab) item.getData();
    }

    /**
     * Each set needs a name that can be its index folder's name and differs from the others, and
     * at least one folder. Then the FolderList is rewritten in tab order; a set left as it was
     * keeps its dirty flag, and the selected set stays selected where it still exists.
     */
    private void confirm() {
        TabItem[] items = tabFolder.getItems();
        for (int i = 0; i < items.length; i++) {
            String name = tab(items[i]).nameText.getText().trim();
            String key = null;
            // A name fails when it is empty, holds any of \ / : * ? " < > |, is only dots such as
            // "." or "..", or matches another tab in any case. names(i) leaves this tab out.
            if (!name.matches("[^\\\\/:*?\"<>|]+") || name.matches("\\.+") || names(i).contains(name.toLowerCase())) {
                key = "SearchPathNameError";
            } else if (tab(items[i]).includeText.getText().trim().isEmpty()) {
                key = "NeedSearchDataFolder";
            }
            if (key != null) {
                // The first failing tab is shown with its message, nothing is written and the
                // dialog stays open.
                tabFolder.setSelection(i);
                MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                box.setText(messages.get("Info"));
                box.setMessage(messages.get(key));
                box.open();
                return;
            }
        }

        // Worked out before the list is cleared, since tab.index points into the old entries.
        int[] dirty = new int[items.length];
        int selected = 0;
        for (int i = 0; i < items.length; i++) {
            SearchPathTab tab = tab(items[i]);
            dirty[i] = 1;
            // For example, renaming Docs to Papers gives dirty 1 even when its folders stay the
            // same.
            if (tab.index >= 0 && tab.nameText.getText().trim().equals(folderList.getName(tab.index))
                    && tab.includeText.getText().equals(folderList.getFolders(tab.index))
                    && tab.excludeText.getText().equals(folderList.getExcludes(tab.index))) {
                dirty[i] = folderList.getDirty(tab.index);
            }
            // If the selected set was removed, the selection falls back to the first tab.
            if (tab.index >= 0 && tab.index == folderList.getSelectedIndex()) {
                selected = i;
            }
        }
        // Removing from the end keeps each index valid as the list shrinks.
        while (folderList.size() > 0) {
            folderList.remove(folderList.size() - 1);
        }
        for (int i = 0; i < items.length; i++) {
            SearchPathTab tab = tab(items[i]);
            // Added in tab order, so entry i lines up with dirty[i] and the setDirty just after.
            folderList.add(tab.nameText.getText().trim(), tab.includeText.getText(), tab.excludeText.getText());
            folderList.setDirty(i, dirty[i]);
        }
        folderList.setSelectedIndex(selected);
        accepted = true;
        shell.close();
    }
}
