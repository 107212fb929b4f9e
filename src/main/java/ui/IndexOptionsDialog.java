/*
 * Builds and runs a modal options dialog for indexing and search settings. It fills the controls
 * from a ConfigStore and a FolderList, then blocks in an event loop and returns the index folder
 * path once the shell is disposed. The controls sit directly on the shell or in groups, and each
 * carries a "tab" data value of "TabIndexData" or "otheroption". The two TabItems hold no
 * controls; instead, refreshTabs and showOtherOptionsTab show or hide the shell's children by that
 * tag. Each widget has two sets of bounds, chosen by the tablet flag, and a mode of "0" disables
 * most editing controls. Separate listener classes get the dialog instance and read or write its
 * package-private fields, and setTranslator must run before showDialog because every caption comes
 * from lang.
 */
package ui;

import java.util.Calendar;

import app.config.ConfigStore;
import app.config.FolderList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public final class IndexOptionsDialog extends Dialog {
  Text indexPathText;
  Shell shell;
  Shell ownerShell;
  ConfigStore settings;
  FolderList searchFolders;
  /**
   * Return value of showDialog. It is set from the path field just before the shell opens, and
   * OkButtonListener overwrites it with the field's text on each OK press.
   */
  String indexPath;
  /**
   * Supplies every caption. It is null until setTranslator is called, so calling showDialog first
   * fails on the title lookup.
   */
  Labels lang;
  Text excludeExtText;
  String excludeText;
  CCombo searchFolderCombo;
  Button dynamicIndexButton;
  Button notDynamicIndexButton;
  Button fixKeywordButton;
  Button intervalButton;
  Button indexTimeButton;
  Button shutdownButton;
  Button manualButton;
  /**
   * Starts true. OkButtonListener sets it to false after every OK press, including presses where
   * validation fails and the shell stays open; getKeepOpen exposes it.
   */
  boolean keepOpen = true;
  Combo hotkeyCombo;
  Button noKeyButton;
  Button mouseShakeButton;
  private Button ctrlButton;
  Combo listOrderCombo;
  Spinner contextLinesSpinner;
  Text includeFileText;
  TabFolder tabFolder;
  /**
   * A system color owned by the display, shared so the groups, labels and buttons all paint a
   * white background. It is therefore not disposed here.
   */
  private Color bgColor;
  DateTime indexTimeDate;
  Spinner intervalSpinner;

  /**
   * Display.getCurrent returns null off the UI thread, so the color lookup needs this dialog to be
   * constructed on the SWT UI thread.
   */
  private IndexOptionsDialog(Shell owner, int style, ConfigStore config, FolderList folders) {
    super(owner, SWT.NONE);
    settings = config;
    bgColor = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
    ownerShell = owner;
    searchFolders = folders;
  }

  public IndexOptionsDialog(Shell owner, ConfigStore config, FolderList folders) {
    this(owner, SWT.NONE, config, folders);
  }

  public final void setTranslator(Labels labels) {
    lang = labels;
  }

  public final boolean getKeepOpen() {
    return keepOpen;
  }

  /**
   * Creates all widgets on a new application-modal shell, opens it and pumps events until it is
   * disposed. guideMode adds the "Guide" title suffix instead of "Option" and proposes an
   * IndexData folder under MyDocuments rather than the saved index directory.
   */
  public final String showDialog(boolean guideMode) {
    Shell parent = this.getParent();
    this.shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    String title;
    // A mode of "1" marks agent mode and "0" marks client mode. Any other value gets
    // the plain title, and later checks treat it like agent mode because they only test for "0".
    if ("1".equals(this.settings.getMode())) {
      title = this.lang.get("Title") + this.lang.get("TitleAgent");
    } else if ("0".equals(this.settings.getMode())) {
      title = this.lang.get("Title") + this.lang.get("TitleClient");
    } else {
      title = this.lang.get("Title");
    }

    if (guideMode) {
      title = title + this.lang.get("Guide");
    } else {
      title = title + this.lang.get("Option");
    }

    // A tablet flag of "1" selects the larger layout: a 567x687 shell with mostly 40-pixel-high
    // controls. Any other value gives the 492x523 layout.
    if ("1".equals(this.settings.getTabletVer())) {
      this.shell.setSize(567, 687);
    } else {
      this.shell.setSize(492, 523);
    }

    this.shell.setText(title);
    // This placement is temporary; once the shell size is final, the shell is moved so it is
    // centered on the primary monitor.
    this.shell.setLocation(-13, -427);
    Button okButton = new Button(this.shell, SWT.NONE);
    // OkButtonListener validates the inputs and writes them to settings, and it closes the shell
    // only when validation passes.
    okButton.addSelectionListener(new OkButtonListener(this));
    if ("1".equals(this.settings.getTabletVer())) {
      okButton.setBounds(369, 609, 86, 40);
    } else {
      okButton.setBounds(318, 459, 77, 26);
    }

    okButton.setText("OK");
    Button cancelButton = new Button(this.shell, SWT.NONE);
    cancelButton.addSelectionListener(new CloseDialogListener(this));
    if ("1".equals(this.settings.getTabletVer())) {
      cancelButton.setBounds(461, 609, 90, 40);
    } else {
      cancelButton.setBounds(399, 459, 77, 26);
    }

    cancelButton.setText(this.lang.get("Cancel"));
    // Read before the group is built so the exclusion text field can be prefilled from it.
    String excludedTypes = this.settings.getExcludedFileType();
    Group fileOptionGroup = new Group(this.shell, SWT.NONE);
    fileOptionGroup.setBackground(this.bgColor);
    fileOptionGroup.setText(this.lang.get("FileOption"));
    if ("1".equals(this.settings.getTabletVer())) {
      fileOptionGroup.setBounds(25, 319, 513, 152);
    } else {
      fileOptionGroup.setBounds(25, 217, 434, 116);
    }

    // refreshTabs and showOtherOptionsTab check this tag only on direct children of the shell.
    // Controls inside a group get their visibility through the group, but they are tagged as well.
    fileOptionGroup.setData("tab", "TabIndexData");
    // In client mode the exclusion settings are shown but cannot be edited; the group, its label
    // and its text field are each disabled.
    if ("0".equals(this.settings.getMode())) {
      fileOptionGroup.setEnabled(false);
    }

    Label label = new Label(fileOptionGroup, SWT.WRAP);
    label.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      label.setBounds(10, 28, 493, 66);
    } else {
      label.setBounds(10, 20, 414, 54);
    }

    label.setText(this.lang.get("ExcludedFileExtenstion"));
    label.setData("tab", "TabIndexData");
    if ("0".equals(this.settings.getMode())) {
      label.setEnabled(false);
    }

    this.excludeExtText = new Text(fileOptionGroup, SWT.BORDER);
    if ("1".equals(this.settings.getTabletVer())) {
      this.excludeExtText.setBounds(10, 102, 493, 40);
    } else {
      this.excludeExtText.setBounds(10, 80, 414, 21);
    }

    this.excludeExtText.setText(excludedTypes);
    this.excludeExtText.setData("tab", "TabIndexData");
    if ("0".equals(this.settings.getMode())) {
      this.excludeExtText.setEnabled(false);
    }

    Group indexLocationGroup = new Group(this.shell, SWT.NONE);
    indexLocationGroup.setBackground(this.bgColor);
    indexLocationGroup.setText(this.lang.get("IndexDataLocation"));
    if ("1".equals(this.settings.getTabletVer())) {
      indexLocationGroup.setBounds(25, 490, 513, 100);
    } else {
      indexLocationGroup.setBounds(25, 342, 434, 77);
    }

    indexLocationGroup.setData("tab", "TabIndexData");
    this.indexPathText = new Text(indexLocationGroup, SWT.BORDER);
    this.indexPathText.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      this.indexPathText.setBounds(10, 34, 380, 40);
    } else {
      this.indexPathText.setBounds(10, 37, 312, 21);
    }

    // The path field cannot be typed into, so its text changes only from code such as the browse
    // button's listener.
    this.indexPathText.setEditable(false);
    this.indexPathText.setData("tab", "TabIndexData");
    String defaultIndexPath;
    // In guide mode the saved directory is ignored and a default is proposed: the MyDocuments
    // special folder joined with "IndexData".
    if (guideMode) {
      defaultIndexPath = DesktopUtils.getSpecialFolderPath("MyDocuments");
      defaultIndexPath = DesktopUtils.joinPath(defaultIndexPath, "IndexData");
      this.indexPathText.setText(defaultIndexPath);
    } else {
      this.indexPathText.setText(this.settings.getIndexDir());
    }

    Button browseIndexButton = new Button(indexLocationGroup, SWT.NONE);
    if ("1".equals(this.settings.getTabletVer())) {
      browseIndexButton.setBounds(400, 35, 94, 40);
    } else {
      browseIndexButton.setBounds(328, 35, 84, 25);
    }

    browseIndexButton.setData("tab", "TabIndexData");
    browseIndexButton.addSelectionListener(new BrowseDirListener(this));
    browseIndexButton.setText(this.lang.get("Folder"));
    Group searchPathGroup = new Group(this.shell, SWT.NONE);
    searchPathGroup.setBackground(this.bgColor);
    searchPathGroup.setText(this.lang.get("SearchPathDlg"));
    if ("1".equals(this.settings.getTabletVer())) {
      searchPathGroup.setBounds(25, 46, 513, 260);
    } else {
      searchPathGroup.setBounds(25, 42, 433, 169);
    }

    searchPathGroup.setData("tab", "TabIndexData");
    Button folderButton = new Button(searchPathGroup, SWT.NONE);
    // The same "Folder" caption as the browse button, but the listener here is
    // RefreshListListener. In client mode the button is disabled just below, after first being
    // enabled.
    folderButton.addSelectionListener(new RefreshListListener(this));
    folderButton.setText(this.lang.get("Folder"));
    folderButton.setEnabled(true);
    if ("1".equals(this.settings.getTabletVer())) {
      folderButton.setBounds(409, 80, 94, 40);
    } else {
      folderButton.setBounds(345, 55, 82, 25);
    }

    folderButton.setData("tab", "TabIndexData");
    if ("0".equals(this.settings.getMode())) {
      folderButton.setEnabled(false);
    }

    this.searchFolderCombo = new CCombo(searchPathGroup, SWT.BORDER);
    this.searchFolderCombo.setBackground(this.bgColor);
    this.searchFolderCombo.setEditable(false);
    if ("1".equals(this.settings.getTabletVer())) {
      this.searchFolderCombo.setBounds(10, 80, 393, 40);
    } else {
      this.searchFolderCombo.setBounds(10, 55, 329, 21);
    }

    // Labels are appended in FolderList order, so combo index i always refers to folder i. The
    // stored selected index can then be applied directly.
    this.searchFolderCombo.removeAll();

    for (int i = 0; i < this.searchFolders.size(); ++i) {
      this.searchFolderCombo.add(this.searchFolders.getFolderLabel(i));
    }

    this.searchFolderCombo.select(this.searchFolders.getSelectedIndex());
    this.searchFolderCombo.setData("tab", "TabIndexData");
    this.searchFolderCombo.addSelectionListener(new ListSelectListener(this));
    if ("0".equals(this.settings.getMode())) {
      this.searchFolderCombo.setEnabled(false);
    }

    label = new Label(searchPathGroup, SWT.NONE);
    label.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      label.setBounds(10, 32, 493, 40);
    } else {
      label.setBounds(10, 27, 418, 25);
    }

    label.setText(this.lang.get("SpecIncludeFolder"));
    label.setData("tab", "TabIndexData");
    if ("0".equals(this.settings.getMode())) {
      label.setEnabled(false);
    }

    label = new Label(searchPathGroup, SWT.WRAP);
    label.setBackground(this.bgColor);
    label.setText(this.lang.get("IncludeFile"));
    if ("1".equals(this.settings.getTabletVer())) {
      label.setBounds(10, 132, 493, 70);
    } else {
      label.setBounds(10, 86, 417, 48);
    }

    label.setData("tab", "TabIndexData");
    if ("0".equals(this.settings.getMode())) {
      label.setEnabled(false);
    }

    this.includeFileText = new Text(searchPathGroup, SWT.BORDER);
    if ("1".equals(this.settings.getTabletVer())) {
      this.includeFileText.setBounds(10, 210, 493, 40);
    } else {
      this.includeFileText.setBounds(10, 136, 414, 21);
    }

    // Prefilled from getFileObject; OkButtonListener writes the field back with setFileObject
    // unchanged.
    this.includeFileText.setText(this.settings.getFileObject());
    this.includeFileText.setData("tab", "TabIndexData");
    if ("0".equals(this.settings.getMode())) {
      this.includeFileText.setEnabled(false);
    }

    Group hotkeyGroup = new Group(this.shell, SWT.NONE);
    hotkeyGroup.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      hotkeyGroup.setBounds(25, 40, 513, 80);
    } else {
      hotkeyGroup.setBounds(25, 40, 434, 60);
    }

    hotkeyGroup.setText(this.lang.get("HotkeySetting"));
    hotkeyGroup.setData("tab", "otheroption");
    // This radio and the mouse-shake and no-key radios share hotkeyGroup, so they are mutually
    // exclusive. DesktopUtils.hotkeyLevel selects one: 0 no key, 1 Ctrl, 2 mouse shake.
    this.ctrlButton = new Button(hotkeyGroup, SWT.RADIO);
    this.ctrlButton.setBackground(this.bgColor);
    this.ctrlButton.setText("Ctrl + ");
    if ("1".equals(this.settings.getTabletVer())) {
      this.ctrlButton.setBounds(10, 25, 120, 40);
    } else {
      this.ctrlButton.setBounds(10, 25, 85, 16);
    }

    this.ctrlButton.setData("tab", "otheroption");
    // The initial radio comes from the static DesktopUtils.hotkeyLevel, not from settings.
    // OkButtonListener updates both when OK succeeds, which keeps them aligned.
    if (DesktopUtils.hotkeyLevel == 1) {
      this.ctrlButton.setSelection(true);
    } else {
      this.ctrlButton.setSelection(false);
    }

    this.hotkeyCombo = new Combo(hotkeyGroup, SWT.READ_ONLY);
    this.hotkeyCombo.setItems(DesktopUtils.keyNames);
    if ("1".equals(this.settings.getTabletVer())) {
      this.hotkeyCombo.setBounds(140, 25, 77, 40);
    } else {
      this.hotkeyCombo.setBounds(122, 22, 77, 23);
    }

    // The stored hotkey is a numeric string used as an index into DesktopUtils.keyNames. A
    // non-numeric value throws NumberFormatException before the dialog opens.
    this.hotkeyCombo.select(Integer.parseInt(this.settings.getMainScreenHotkey()));
    this.hotkeyCombo.setData("tab", "otheroption");
    this.mouseShakeButton = new Button(hotkeyGroup, SWT.RADIO);
    if ("1".equals(this.settings.getTabletVer())) {
      this.mouseShakeButton.setBounds(230, 25, 140, 40);
    } else {
      this.mouseShakeButton.setBounds(230, 26, 97, 16);
    }

    this.mouseShakeButton.setBackground(this.bgColor);
    this.mouseShakeButton.setText(this.lang.get("MouseShake"));
    this.mouseShakeButton.setData("tab", "otheroption");
    if (DesktopUtils.hotkeyLevel == 2) {
      this.mouseShakeButton.setSelection(true);
    } else {
      this.mouseShakeButton.setSelection(false);
    }

    this.noKeyButton = new Button(hotkeyGroup, SWT.RADIO);
    if ("1".equals(this.settings.getTabletVer())) {
      this.noKeyButton.setBounds(400, 25, 97, 40);
    } else {
      this.noKeyButton.setBounds(331, 26, 97, 16);
    }

    this.noKeyButton.setBackground(this.bgColor);
    this.noKeyButton.setText(this.lang.get("Nokey"));
    this.noKeyButton.setData("tab", "otheroption");
    if (DesktopUtils.hotkeyLevel == 0) {
      this.noKeyButton.setSelection(true);
    } else {
      this.noKeyButton.setSelection(false);
    }

    Group listOrderGroup = new Group(this.shell, SWT.NONE);
    listOrderGroup.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      listOrderGroup.setBounds(25, 130, 513, 80);
    } else {
      listOrderGroup.setBounds(25, 103, 433, 67);
    }

    listOrderGroup.setText(this.lang.get("ResultListOrder"));
    listOrderGroup.setData("tab", "otheroption");
    label = new Label(listOrderGroup, SWT.NONE);
    label.setBackground(this.bgColor);
    label.setText(this.lang.get("ListOrderInit"));
    if ("1".equals(this.settings.getTabletVer())) {
      label.setBounds(10, 33, 130, 40);
    } else {
      label.setBounds(10, 33, 94, 20);
    }

    label.setData("tab", "otheroption");
    this.listOrderCombo = new Combo(listOrderGroup, SWT.READ_ONLY);
    // Index 0 is descending by time and index 1 is ascending. OkButtonListener stores the selected
    // index as the list order.
    String[] orderItems = {this.lang.get("SortbyTimeDescending"), this.lang.get("SortbyTimeAscending")};
    this.listOrderCombo.setItems(orderItems);
    if ("1".equals(this.settings.getTabletVer())) {
      this.listOrderCombo.setBounds(156, 33, 347, 40);
    } else {
      this.listOrderCombo.setBounds(122, 29, 200, 16);
    }

    // A stored order at or beyond the item count falls back to 0. For example, "1" selects
    // ascending, while "2" or "7" selects descending.
    int orderIndex = 0;
    if (Integer.parseInt(this.settings.getListOrder()) < orderItems.length) {
      orderIndex = Integer.parseInt(this.settings.getListOrder());
    }

    this.listOrderCombo.select(orderIndex);
    this.listOrderCombo.setData("tab", "otheroption");
    Group abstractGroup = new Group(this.shell, SWT.NONE);
    abstractGroup.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      abstractGroup.setBounds(25, 230, 513, 80);
    } else {
      abstractGroup.setBounds(25, 175, 434, 58);
    }

    abstractGroup.setText(this.lang.get("AbstractOption"));
    abstractGroup.setData("tab", "otheroption");
    Label contextLinesLabel = new Label(abstractGroup, SWT.NONE);
    contextLinesLabel.setBackground(this.bgColor);
    if ("1".equals(this.settings.getTabletVer())) {
      contextLinesLabel.setBounds(10, 25, 421, 40);
    } else {
      contextLinesLabel.setBounds(10, 25, 314, 21);
    }

    contextLinesLabel.setData("tab", "otheroption");
    // Allows 1 to 50 context lines. The range text below is built after these limits are set, so
    // the label reads the spinner's real bounds, for example "...: (1-50)".
    this.contextLinesSpinner = new Spinner(abstractGroup, SWT.BORDER);
    this.contextLinesSpinner.setMaximum(50);
    this.contextLinesSpinner.setMinimum(1);
    this.contextLinesSpinner.setData("tab", "otheroption");
    StringBuffer rangeText = new StringBuffer();
    rangeText.append(": (");
    rangeText.append(String.valueOf(this.contextLinesSpinner.getMinimum()));
    rangeText.append("-");
    rangeText.append(String.valueOf(this.contextLinesSpinner.getMaximum()));
    rangeText.append(")");
    contextLinesLabel.setText(this.lang.get("DisplayContextLines") + rangeText.toString());
    if ("1".equals(this.settings.getTabletVer())) {
      this.contextLinesSpinner.setBounds(450, 23, 40, 40);
    } else {
      this.contextLinesSpinner.setBounds(334, 23, 40, 22);
    }

    Group dynamicIndexGroup = new Group(this.shell, SWT.NONE);
    dynamicIndexGroup.setBackground(this.bgColor);
    dynamicIndexGroup.setData("tab", "otheroption");
    // Client mode uses a shorter group (height 150) so the separate not-dynamic checkbox fits
    // below it at y 390 on the shell.
    if ("0".equals(this.settings.getMode())) {
      dynamicIndexGroup.setBounds(25, 240, 434, 150);
    } else if ("1".equals(this.settings.getTabletVer())) {
      dynamicIndexGroup.setBounds(25, 320, 513, 225);
    } else {
      dynamicIndexGroup.setBounds(25, 240, 434, 180);
    }

    if ("0".equals(this.settings.getMode())) {
      dynamicIndexGroup.setEnabled(false);
    }

    this.dynamicIndexButton = new Button(dynamicIndexGroup, SWT.RADIO);
    if ("1".equals(this.settings.getTabletVer())) {
      this.dynamicIndexButton.setBounds(2, 14, 493, 36);
    } else {
      this.dynamicIndexButton.setBounds(10, 14, 414, 26);
    }

    this.dynamicIndexButton.setText(this.lang.get("OptionIsDynamicIndex"));
    this.dynamicIndexButton.setData("tab", "otheroption");
    this.dynamicIndexButton.setBackground(this.bgColor);
    // The stored trayProgram value is read with opposite meanings. In client mode this radio is
    // selected for "0"; in other modes it is selected for "1".
    if ("0".equals(this.settings.getMode())) {
      this.dynamicIndexButton.setSelection("0".equals(this.settings.getTrayProgram()));
    } else {
      this.dynamicIndexButton.setSelection("1".equals(this.settings.getTrayProgram()));
    }

    if ("0".equals(this.settings.getMode())) {
      this.dynamicIndexButton.setEnabled(false);
    }

    // In client mode the not-dynamic control is a checkbox placed directly on the shell, not in
    // the disabled group, so it stays usable; OkButtonListener reads it in that mode. Otherwise it
    // is a radio sharing the group with dynamicIndexButton, which makes the two radios mutually
    // exclusive.
    if ("0".equals(this.settings.getMode())) {
      this.notDynamicIndexButton = new Button(this.shell, SWT.CHECK);
      this.notDynamicIndexButton.setBounds(35, 390, 414, 26);
      this.notDynamicIndexButton.setText(this.lang.get("OptionNotDynamicIndex1"));
    } else {
      this.notDynamicIndexButton = new Button(dynamicIndexGroup, SWT.RADIO);
      if ("1".equals(this.settings.getTabletVer())) {
        this.notDynamicIndexButton.setBounds(2, 185, 493, 36);
      } else {
        this.notDynamicIndexButton.setBounds(10, 150, 414, 26);
      }

      this.notDynamicIndexButton.setText(this.lang.get("OptionNotDynamicIndex"));
    }

    this.notDynamicIndexButton.setData("tab", "otheroption");
    this.notDynamicIndexButton.setBackground(this.bgColor);
    // Gives interval, time and manual their own parent, so they form a radio set separate from the
    // dynamic and not-dynamic radios in the enclosing group.
    Composite scheduleComposite = new Composite(dynamicIndexGroup, SWT.NONE);
    scheduleComposite.setBackground(this.bgColor);
    scheduleComposite.setData("tab", "otheroption");
    if ("1".equals(this.settings.getTabletVer())) {
      scheduleComposite.setBounds(2, 51, 510, 128);
    } else {
      scheduleComposite.setBounds(2, 45, 430, 99);
    }

    this.intervalButton = new Button(scheduleComposite, SWT.RADIO);
    if ("1".equals(this.settings.getTabletVer())) {
      this.intervalButton.setBounds(2, 2, 437, 40);
    } else {
      this.intervalButton.setBounds(30, 5, 284, 26);
    }

    this.intervalButton.setText(this.lang.get("IndexInterval"));
    this.intervalButton.setData("tab", "otheroption");
    this.intervalButton.setBackground(this.bgColor);
    this.indexTimeButton = new Button(scheduleComposite, SWT.RADIO);
    if ("1".equals(this.settings.getTabletVer())) {
      this.indexTimeButton.setBounds(2, 44, 167, 40);
    } else {
      this.indexTimeButton.setBounds(30, 35, 140, 26);
    }

    this.indexTimeButton.setText(this.lang.get("IndexTime"));
    this.indexTimeButton.setData("tab", "otheroption");
    this.indexTimeButton.setBackground(this.bgColor);
    this.shutdownButton = new Button(scheduleComposite, SWT.CHECK);
    if ("1".equals(this.settings.getTabletVer())) {
      this.shutdownButton.setBounds(330, 44, 178, 40);
    } else {
      this.shutdownButton.setBounds(280, 37, 141, 24);
    }

    this.shutdownButton.setText(this.lang.get("shutdownOnComplete"));
    this.shutdownButton.setData("tab", "otheroption");
    this.shutdownButton.setBackground(this.bgColor);
    this.shutdownButton.setSelection(this.settings.isAutoShutdown());
    this.shutdownButton.addSelectionListener(new SetSelectionModeListener(this));
    this.indexTimeDate = new DateTime(scheduleComposite, SWT.TIME | SWT.BORDER);
    if ("1".equals(this.settings.getTabletVer())) {
      this.indexTimeDate.setBounds(175, 44, 149, 40);
    } else {
      this.indexTimeDate.setBounds(175, 37, 102, 24);
    }

    this.indexTimeDate.setData("tab", "otheroption");
    this.manualButton = new Button(scheduleComposite, SWT.RADIO);
    if ("1".equals(this.settings.getTabletVer())) {
      this.manualButton.setBounds(2, 85, 496, 40);
    } else {
      this.manualButton.setBounds(30, 65, 284, 26);
    }

    this.manualButton.setText(this.lang.get("IndexManual"));
    this.manualButton.setData("tab", "otheroption");
    this.manualButton.setBackground(this.bgColor);
    // Only the hour, minute and second of the stored index time are shown; the date part is
    // dropped. For example, a stored next run at 02:30:00 on any day displays as 02:30:00.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(this.settings.getIndexCreateTime());
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    this.indexTimeDate.setTime(hour, minute, second);
    this.indexTimeDate.addSelectionListener(new IndexTimeSelectListener(this));
    // Interval steps of 5 within 5 to 36000. SWT's Spinner.setSelection moves a stored value
    // outside that range to the nearest bound.
    this.intervalSpinner = new Spinner(scheduleComposite, SWT.BORDER);
    this.intervalSpinner.setIncrement(5);
    this.intervalSpinner.setMaximum(36000);
    this.intervalSpinner.setMinimum(5);
    if ("1".equals(this.settings.getTabletVer())) {
      this.intervalSpinner.setBounds(458, 2, 40, 40);
    } else {
      this.intervalSpinner.setBounds(334, 7, 40, 24);
    }

    this.intervalSpinner.setData("tab", "otheroption");
    this.intervalSpinner.setSelection(this.settings.getIndexCreateInterval());
    this.intervalSpinner.addSelectionListener(new MinsSelectListener(this));
    this.dynamicIndexButton.addSelectionListener(new EnableControlsListener(this));
    if ("0".equals(this.settings.getMode())) {
      this.dynamicIndexButton.setEnabled(false);
    }

    // Checked for "0" in both modes. In client mode the dynamic radio is also selected for "0",
    // and outside client mode a value other than "0" or "1" leaves both radios unselected.
    this.notDynamicIndexButton.setSelection("0".equals(this.settings.getTrayProgram()));
    // The schedule controls start enabled only while dynamic indexing is selected.
    // EnableControlsListener is attached to that radio above.
    this.intervalButton.setEnabled(this.dynamicIndexButton.getSelection());
    this.indexTimeButton.setEnabled(this.dynamicIndexButton.getSelection());
    this.manualButton.setEnabled(this.dynamicIndexButton.getSelection());
    this.indexTimeDate.setEnabled(this.dynamicIndexButton.getSelection());
    this.shutdownButton.setEnabled(this.dynamicIndexButton.getSelection());
    this.intervalSpinner.setEnabled(this.dynamicIndexButton.getSelection());
    this.fixKeywordButton = new Button(this.shell, SWT.CHECK);
    if ("1".equals(this.settings.getTabletVer())) {
      this.fixKeywordButton.setBounds(25, 550, 513, 40);
    } else {
      this.fixKeywordButton.setBounds(25, 425, 436, 24);
    }

    this.fixKeywordButton.setText(this.lang.get("FixKeyword"));
    this.fixKeywordButton.setSelection("1".equals(this.settings.getFixedKeyword()));
    this.fixKeywordButton.setData("tab", "otheroption");
    this.fixKeywordButton.setBackground(this.bgColor);
    if ("0".equals(this.settings.getMode())) {
      this.fixKeywordButton.setEnabled(false);
    }

    // Created after the other controls. Its two TabItems get no content, because page switching
    // works by hiding and showing the tagged shell children.
    this.tabFolder = new TabFolder(this.shell, SWT.NONE);
    if ("1".equals(this.settings.getTabletVer())) {
      this.tabFolder.setBounds(10, 10, 541, 589);
    } else {
      this.tabFolder.setBounds(10, 10, 466, 443);
    }

    this.tabFolder.addSelectionListener(new TabSelectListener(this));
    new TabItem(this.tabFolder, SWT.NONE).setText(this.lang.get("TabIndexData"));
    new TabItem(this.tabFolder, SWT.NONE).setText(this.lang.get("TabOtherOption"));
    this.tabFolder.setSelection(0);
    // Runs after every tagged control exists, so the "otheroption" controls start hidden to match
    // tab 0.
    this.refreshTabs();
    // A stored value of 0 or below is replaced by 5 and written back to settings immediately,
    // before OK is pressed.
    int contextLines = this.settings.getAbstractDisplayLines();
    if (contextLines <= 0) {
      contextLines = 5;
      this.settings.setAbstractDisplayLines(5);
    }

    this.contextLinesSpinner.setSelection(contextLines);
    // The register button appears only without a valid license. It has no "tab" tag, so both page
    // switches keep it visible.
    if (MainUI.getLicenseStatus() != LicenseStatus.VALID_LICENSE) {
      Button registerButton = new Button(this.shell, SWT.NONE);
      registerButton.addSelectionListener(new LicenseTitleListener(this));
      registerButton.setText(this.lang.get("Register"));
      if ("1".equals(this.settings.getTabletVer())) {
        registerButton.setBounds(243, 609, 120, 40);
      } else {
        registerButton.setBounds(204, 459, 108, 26);
      }
    }

    // Captured so that showDialog returns the displayed path even if OK is never pressed, unless a
    // listener replaces it.
    this.indexPath = this.indexPathText.getText();
    // The stored resident mode is compared with enum ordinals. MANUAL and SPECIFIED_INTERVAL
    // select their radios, and any other value selects the index-time radio.
    if (this.settings.getResidentMode() == ResidentMode.MANUAL.ordinal()) {
      this.manualButton.setSelection(true);
      this.intervalButton.setSelection(false);
      this.indexTimeButton.setSelection(false);
    } else if (this.settings.getResidentMode() == ResidentMode.SPECIFIED_INTERVAL.ordinal()) {
      this.manualButton.setSelection(false);
      this.intervalButton.setSelection(true);
      this.indexTimeButton.setSelection(false);
    } else {
      this.manualButton.setSelection(false);
      this.intervalButton.setSelection(false);
      this.indexTimeButton.setSelection(true);
    }

    // center the dialog on the primary monitor
    Rectangle monitorBounds = Display.getDefault().getPrimaryMonitor().getBounds();
    Rectangle shellBounds = this.shell.getBounds();
    // For example, a 1920-pixel-wide monitor at x 0 with a 492-pixel shell gives x = (1920 - 492)
    // / 2 = 714.
    int x = monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2;
    int y = monitorBounds.y + (monitorBounds.height - shellBounds.height) / 2;
    this.shell.setLocation(x, y);
    // Runs after the enable states derived from the dynamic radio, so in client mode every
    // schedule control ends up disabled whatever was selected.
    if ("0".equals(this.settings.getMode())) {
      Control[] children = scheduleComposite.getChildren();

      for (int i = 0; i < children.length; ++i) {
        children[i].setEnabled(false);
      }
    }

    // Blocks the caller until the shell is disposed, dispatching events and sleeping when none are
    // pending. Only then is indexPath returned.
    this.shell.open();
    Display display = parent.getDisplay();

    while (!this.shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }

    return this.indexPath;
  }

  // shows the controls tagged for the index data tab and hides the other options
  final void refreshTabs() {
    // Untagged shell children, such as OK, Cancel, the tab folder and the register button, are
    // always made visible. Groups also have their direct children toggled.
    Control[] children = this.shell.getChildren();

    for (int i = 0; i < children.length; ++i) {
      Control control = children[i];
      if ("TabIndexData".equals(control.getData("tab"))) {
        control.setVisible(true);
        if (control instanceof Group) {
          setChildrenVisible((Composite) control, true);
        }
      } else if ("otheroption".equals(control.getData("tab"))) {
        control.setVisible(false);
        if (control instanceof Group) {
          setChildrenVisible((Composite) control, false);
        }
      } else {
        control.setVisible(true);
      }
    }

  }

  /**
   * Changes only the immediate children. A nested composite's own children keep their visibility
   * flag and are shown or hidden with their parent.
   */
  static void setChildrenVisible(Composite composite, boolean visible) {
    Control[] children = composite.getChildren();

    for (int i = 0; i < children.length; ++i) {
      children[i].setVisible(visible);
    }

  }

  // shows the controls tagged for the other options tab and hides the index data ones
  final void showOtherOptionsTab() {
    // The mirror of refreshTabs: "TabIndexData" controls are hidden, "otheroption" controls are
    // shown, and untagged ones stay visible.
    Control[] children = this.shell.getChildren();

    for (int i = 0; i < children.length; ++i) {
      Control control = children[i];
      if ("TabIndexData".equals(control.getData("tab"))) {
        control.setVisible(false);
        if (control instanceof Group) {
          setChildrenVisible((Composite) control, false);
        }
      } else if ("otheroption".equals(control.getData("tab"))) {
        control.setVisible(true);
        if (control instanceof Group) {
          setChildrenVisible((Composite) control, true);
        }
      } else {
        control.setVisible(true);
      }
    }

  }
}
