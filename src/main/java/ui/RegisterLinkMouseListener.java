package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;

/**
 * A click on the register link opens, in the browser, the page its tooltip names: RegisterURL
 * with a valid licence, else the buy page (BuyURL).
 */
final class RegisterLinkMouseListener extends MouseAdapter {

    @Override
    public final void mouseUp(MouseEvent event) {
        if (event.button != 1) {
            return;
        }
        String url = MainUI.getString(MainUI.getLicenseStatus() == LicenseStatus.VALID_LICENSE ? "RegisterURL" : "BuyURL");
        if (!Program.launch(url)) {
            DesktopUtils.printMessage("no browser for " + url);
        }
    }
}
