/*
 * Checks the license through LicenseChecker. When the license is valid, it retitles the dialog's
 * owning shell with the base title, a mode suffix and the valid-license text.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LicenseTitleListener extends SelectionAdapter {
    private IndexOptionsDialog owner;

    LicenseTitleListener(IndexOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        if (new LicenseChecker(owner.shell, owner.lang, owner.settings).isValid()) {
            String title;
            // Mode "1" adds the agent suffix, "0" the client suffix, and any other value none. For
            // example, mode "0" gives Title + TitleClient + " : " + ValidLic.
            if ("1".equals(owner.settings.getMode())) {
                title = owner.lang.get("Title") + owner.lang.get("TitleAgent");
            } else if ("0".equals(owner.settings.getMode())) {
                title = owner.lang.get("Title") + owner.lang.get("TitleClient");
            } else {
                title = owner.lang.get("Title");
            }

            String fullTitle = title + " : " + owner.lang.get("ValidLic");
            owner.ownerShell.setText(fullTitle);
        }

    }
}
