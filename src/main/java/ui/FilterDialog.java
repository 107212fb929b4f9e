/*
 * Builds a modal filter dialog from a FilterSettings object and writes the controls back into that
 * same object when OK is pressed. open creates every control from the current settings, waits in
 * DesktopUtils.openModal while the dialog is shown, and returns confirmed. confirm, reached
 * through ConfirmListener, copies each control into the settings, sets confirmed and closes the
 * shell. setTranslator must run before open, since every caption comes from messages.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The result filter: by file type (twelve types and a text of other types) and by a range of
 * modification dates. OK writes the controls into the settings it was given.
 */
final class FilterDialog {
	/**
	 * Owner shell: the dialog is modal to it and centred over it.
	 */
	private final Shell parent;
	private final FilterSettings settings;
	/**
	 * Made anew by each open call; confirm and panel both use it, so they need open to have run
	 * first.
	 */
	Shell shell;
	/**
	 * Reset to false by open before the dialog shows, so open reports whether confirm ran during
	 * that showing.
	 */
	boolean confirmed;
	/**
	 * Null until setTranslator is called; open and confirm both read captions from it.
	 */
	Labels messages;
	/**
	 * The type-filter box, kept ticked by typeSync while any type box is ticked.
	 */
	Button filterCheck;
	Button xlsxCheck, xlsCheck, docCheck, docxCheck, pptxCheck, pptCheck, pdfCheck, wriCheck, txtCheck, csvCheck,
			htmlCheck, rtfCheck;
	Button fileTypeCheck;
	/**
	 * Shows a grey placeholder when settings.otherTypes is empty; confirm turns that placeholder
	 * back into an empty string.
	 */
	Text fileTypeText;
	private Button dateCheck;
	private DateTime fromDate;
	private DateTime toDate;

	/**
	 * No widgets are made here; confirm writes into the given settings object in place, so the
	 * caller sees the result through its own reference.
	 */
	FilterDialog(Shell parent, FilterSettings settings) {
		this.parent = parent;
		this.settings = settings;
	}

	void setTranslator(Labels labels) {
		messages = labels;
	}

	FilterSettings getSettings() {
		return settings;
	}

	boolean open() {
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(messages.get("Filter"));
		shell.setLayout(new GridLayout());

		filterCheck = check(shell, messages.get("FilterDlgByType"), settings.byType);
		// Four equal-width columns lay the twelve type boxes out in three rows.
		Composite typePanel = panel(4, true);
		xlsxCheck = check(typePanel, "xlsx", settings.xlsx);
		xlsCheck = check(typePanel, "xls", settings.xls);
		docCheck = check(typePanel, "doc", settings.doc);
		docxCheck = check(typePanel, "docx", settings.docx);
		pptxCheck = check(typePanel, "pptx", settings.pptx);
		pptCheck = check(typePanel, "ppt", settings.ppt);
		pdfCheck = check(typePanel, "pdf", settings.pdf);
		wriCheck = check(typePanel, "wri", settings.wri);
		txtCheck = check(typePanel, "txt", settings.txt);
		csvCheck = check(typePanel, "csv", settings.csv);
		htmlCheck = check(typePanel, "html", settings.html);
		rtfCheck = check(typePanel, "rtf", settings.rtf);
		// Two columns: the other-types check box and its text field.
		Composite otherPanel = panel(2, false);
		fileTypeCheck = check(otherPanel, messages.get("FilterDlgOtherTypes"), settings.other);
		fileTypeText = new Text(otherPanel, SWT.BORDER);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textData.widthHint = 240;
		fileTypeText.setLayoutData(textData);
		// An empty otherTypes gets the placeholder text in grey instead of a blank field.
		if (settings.otherTypes.isEmpty()) {
			fileTypeText.setText(messages.get("FilterDlgTxtFileTypeInit"));
			fileTypeText.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		} else {
			fileTypeText.setText(settings.otherTypes);
		}
		fileTypeText.addKeyListener(new FilterTextKeyListener(this));

		// A ticked type turns the type filter on; no ticked type turns it off.
		Button[] types = { xlsxCheck, xlsCheck, docCheck, docxCheck, pptxCheck, pptCheck, pdfCheck, wriCheck, txtCheck,
				csvCheck, htmlCheck, rtfCheck, fileTypeCheck };
		// Example: with xls and pdf ticked, unticking xls leaves pdf, so filterCheck stays ticked;
		// unticking pdf as well clears it. Ticking filterCheck by hand changes no type box.
		Listener typeSync = e -> {
			boolean any = false;
			for (Button type : types) {
				any |= type.getSelection();
			}
			filterCheck.setSelection(any);
		};
		for (Button type : types) {
			type.addListener(SWT.Selection, typeSync);
		}

		dateCheck = check(shell, messages.get("FilterDlgByDate"), settings.byDate);
		Composite datePanel = panel(4, false);
		new Label(datePanel, SWT.NONE).setText(messages.get("FilterDlgFrom"));
		fromDate = new DateTime(datePanel, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		// Months are 0-based here, as in FilterSettings and in SWT's DateTime.
		fromDate.setDate(settings.fromYear, settings.fromMonth, settings.fromDay);
		new Label(datePanel, SWT.NONE).setText(messages.get("FilterDlgTo"));
		toDate = new DateTime(datePanel, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		toDate.setDate(settings.toYear, settings.toMonth, settings.toDay);
		// Changing either date ticks the date filter; nothing here unticks it.
		Listener dateSync = e -> dateCheck.setSelection(true);
		fromDate.addListener(SWT.Selection, dateSync);
		toDate.addListener(SWT.Selection, dateSync);

		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		RowLayout row = new RowLayout();
		// With pack off, the row layout gives OK and Cancel the same size.
		row.pack = false;
		buttons.setLayout(row);
		Button ok = new Button(buttons, SWT.PUSH);
		ok.setText(messages.get("FilterDlgOK"));
		ok.addSelectionListener(new ConfirmListener(this));
		Button cancel = new Button(buttons, SWT.PUSH);
		cancel.setText(messages.get("Cancel"));
		cancel.addSelectionListener(new CancelListener(this));
		// Enter in the dialog activates OK.
		shell.setDefaultButton(ok);

		shell.pack();
		// Centres over the parent: a parent at x 100 that is 800 wide, with a 300-wide dialog,
		// gives 100 + 250 = 350. Math.max keeps either coordinate from going below 0.
		shell.setLocation(Math.max(0, parent.getLocation().x + (parent.getSize().x - shell.getSize().x) / 2),
				Math.max(0, parent.getLocation().y + (parent.getSize().y - shell.getSize().y) / 2));
		confirmed = false;
		DesktopUtils.openModal(shell, null);
		return confirmed;
	}

	/** Copies the controls into the settings and closes with OK. */
	void confirm() {
		settings.byType = filterCheck.getSelection();
		settings.xlsx = xlsxCheck.getSelection();
		settings.xls = xlsCheck.getSelection();
		settings.doc = docCheck.getSelection();
		settings.docx = docxCheck.getSelection();
		settings.pptx = pptxCheck.getSelection();
		settings.ppt = pptCheck.getSelection();
		settings.pdf = pdfCheck.getSelection();
		settings.wri = wriCheck.getSelection();
		settings.txt = txtCheck.getSelection();
		settings.csv = csvCheck.getSelection();
		settings.html = htmlCheck.getSelection();
		settings.rtf = rtfCheck.getSelection();
		settings.other = fileTypeCheck.getSelection();
		String other = fileTypeText.getText().trim();
		// The placeholder text, or a typed copy of it, is stored as an empty string.
		settings.otherTypes = other.equals(messages.get("FilterDlgTxtFileTypeInit")) ? "" : other;
		settings.byDate = dateCheck.getSelection();
		// Read back 0-based, matching the Calendar months FilterSettings uses.
		settings.fromYear = fromDate.getYear();
		settings.fromMonth = fromDate.getMonth();
		settings.fromDay = fromDate.getDay();
		settings.toYear = toDate.getYear();
		settings.toMonth = toDate.getMonth();
		settings.toDay = toDate.getDay();
		confirmed = true;
		// Closes only after confirmed is set, so open returns true.
		shell.close();
	}

	private Button check(Composite owner, String text, boolean selected) {
		Button check = new Button(owner, SWT.CHECK);
		check.setText(text);
		check.setSelection(selected);
		return check;
	}

	/** A row of controls indented below its check box. */
	private Composite panel(int columns, boolean equalWidth) {
		// Always placed on the shell, so it can only be called once open has created it.
		Composite panel = new Composite(shell, SWT.NONE);
		panel.setLayout(new GridLayout(columns, equalWidth));
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The 16-pixel indent sets the panel off under the check box above it.
		data.horizontalIndent = 16;
		panel.setLayoutData(data);
		return panel;
	}
}
