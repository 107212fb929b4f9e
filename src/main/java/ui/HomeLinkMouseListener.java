package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;

/** A click on the home picture opens the home page (HomePageURL) in the browser. */
final class HomeLinkMouseListener extends MouseAdapter {

    @Override
    public final void mouseUp(MouseEvent event) {
        if (event.button != 1) {
            return;
        }
        String url = MainUI.getString("HomePageURL");
        if (!Program.launch(url)) {
            DesktopUtils.printMessage("no browser for " + url);
        }
    }
}
