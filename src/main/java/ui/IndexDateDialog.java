package ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells when the index was built and asks what to do: 1 search it, 2 search it and stop asking,
 * 3 rebuild it; 0 when closed or cancelled.
 */
final class IndexDateDialog {
    private final Shell parent;
    private Labels lang;

    IndexDateDialog(Shell parent) {
        this.parent = parent;
    }

    void setTranslator(Labels labels) {
        lang = labels;
    }

    int open(long indexTime) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(indexTime));
        MessageDialog dialog = new MessageDialog(parent, lang.get("Info"), null,
                lang.get("IndexDateMessage") + "\n" + date, MessageDialog.QUESTION, 0, lang.get("Search"),
                lang.get("SearchNoAsk"), lang.get("RebuildIndex"), lang.get("Cancel"));
        int result = dialog.open();
        return result >= 0 && result < 3 ? result + 1 : 0;
    }
}
