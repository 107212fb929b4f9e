/*
 * A bordered text field that remembers search terms and offers them in a popup list below the
 * field. createDropdown builds the popup and wires the listeners for typing, keys, list selection,
 * focus loss and shell moves. It then loads the saved terms, and a dispose listener writes them
 * back. The listeners share the history set and the list; the suppressing flag lets the key
 * listener pause the filter listener.
 */
package ui;

import java.io.File;
import java.util.LinkedHashSet;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public final class HistoryTextField extends Text {
    Table list;
    /**
     * The set drops duplicate terms and keeps first-insertion order; re-adding an existing term
     * leaves it at its original position.
     */
    LinkedHashSet<String> history = new LinkedHashSet<>();
    boolean suppressing = false;
    /**
     * A relative path, resolved against the working directory.
     */
    String historyFile = ".Keys";

    @Override
    public final void checkSubclass() {
    }

    public final void setSuppressing(boolean value) {
        this.suppressing = value;
    }

    // History entries are stored separated by ';'
    private void loadHistory() {
        try {
            File file = new File(this.historyFile);
            if (!file.exists()) {
                return;
            }

            String content = FileUtils.readFileToString(file);
            if (!content.isEmpty()) {
                for (String entry : content.split(";")) {
                    this.addHistory(entry);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            DesktopUtils.printMessage(e.getMessage());
        }

    }

    public HistoryTextField(Composite parent, int style) {
        // The style argument is ignored; the field is always created with SWT.BORDER.
        super(parent, SWT.BORDER);
    }

    public final void addHistory(String term) {
        // Drop the oldest entry once more than 200 are kept
        if (this.history.size() > 200) {

            String oldest = this.history.iterator().next();
            this.history.remove(oldest);
        }

        this.history.add(term);
    }

    public final void createDropdown(Display display, Shell shell) {

        // A child ON_TOP shell is a popup window that takes no focus, so typed keys stay in the field.
        Shell popup = new Shell(shell, SWT.ON_TOP);

        popup.setLayout(new FillLayout());
        this.list = new Table(popup, SWT.SINGLE);

        this.addListener(SWT.KeyDown, new DropdownKeyListener(this, popup));
        this.addListener(SWT.Modify, new DropdownFilterListener(this, display, shell, popup));
        this.list.addListener(SWT.DefaultSelection, new DropdownSelectListener(this, popup));
        this.list.addListener(SWT.Traverse, new DropdownEscapeListener(this, popup));

        DropdownModifyListener focusListener = new DropdownModifyListener(this, display, this, popup);
        this.list.addListener(SWT.FocusOut, focusListener);
        this.addListener(SWT.FocusOut, focusListener);
        shell.addListener(SWT.Move, new DropdownHideListener(this, popup));

        this.addDisposeListener(new DisposeSaveListener(this));


        this.loadHistory();
    }

}
