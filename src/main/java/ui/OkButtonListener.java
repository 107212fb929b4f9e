/*
 * Handles the OK press of IndexOptionsDialog. It validates the index and search folders, then
 * copies each control's value into the dialog's ConfigStore and into static DesktopUtils fields,
 * and closes the shell. It works directly on the dialog's package-private fields.
 */
package ui;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

final class OkButtonListener extends SelectionAdapter {
  private IndexOptionsDialog dialog;
  OkButtonListener(IndexOptionsDialog owner) {
    super();
    this.dialog = owner;
  }

  /**
   * Both checks always run, so one press can show both messages. Settings are written and the
   * shell closed only when both checks pass.
   */
  public final void widgetSelected(SelectionEvent event) {
    boolean valid = true;
    dialog.indexPath = dialog.indexPathText.getText();
    dialog.excludeText = dialog.excludeExtText.getText();
    // The literal path "none" counts as no index folder chosen.
    if ("none".equals(dialog.indexPath)) {
      MessageBox indexBox = new MessageBox(dialog.shell, SWT.ICON_INFORMATION | SWT.OK);
      indexBox.setText(dialog.lang.get("Info"));
      indexBox.setMessage(dialog.lang.get("NeedIndexDataFolder"));
      indexBox.open();
      valid = false;
    }

    // Skipped in client mode. Otherwise "(+)none", "none" or blank combo text counts as no search
    // folder.
    if (!"0".equals(dialog.settings.getMode()) && ("(+)none".equals(dialog.searchFolderCombo.getText()) || "none".equals(dialog.searchFolderCombo.getText()) || dialog.searchFolderCombo.getText() == null || dialog.searchFolderCombo.getText().trim().isEmpty())) {
      MessageBox searchBox = new MessageBox(dialog.shell, SWT.ICON_INFORMATION | SWT.OK);
      searchBox.setText(dialog.lang.get("Info"));
      searchBox.setMessage(dialog.lang.get("NeedSearchDataFolder"));
      searchBox.open();
      valid = false;
    }

    if (valid) {
      dialog.settings.setIndexDir(dialog.indexPath);
      // Whitespace-only text is stored as an empty string; any other text is stored as typed,
      // without trimming.
      if (dialog.excludeText != null && !dialog.excludeText.trim().isEmpty()) {
        dialog.settings.setExcludedFileType(dialog.excludeText);
      } else {
        dialog.settings.setExcludedFileType("");
      }

      dialog.settings.saveSearchFolders(dialog.searchFolders);
      // Matches how the dialog loaded trayProgram: in client mode a checked checkbox stores "0",
      // and elsewhere a selected dynamic radio stores "1".
      if ("0".equals(dialog.settings.getMode())) {
        dialog.settings.setTrayProgram(dialog.notDynamicIndexButton.getSelection() ? "0" : "1");
      } else {
        dialog.settings.setTrayProgram(dialog.dynamicIndexButton.getSelection() ? "1" : "0");
      }

      int option;
      // When no schedule radio is selected, MANUAL is stored.
      if (dialog.intervalButton.getSelection()) {
        option = ResidentMode.SPECIFIED_INTERVAL.ordinal();
      } else if (dialog.indexTimeButton.getSelection()) {
        option = ResidentMode.SPECIFIED_TIME.ordinal();
      } else {
        option = ResidentMode.MANUAL.ordinal();
      }

      dialog.settings.setResidentMode(option);
      // Uses today's date, with the current milliseconds kept and only the hour, minute and second
      // replaced from the picker. DesktopUtils.nextScheduleTime derives the stored time from that
      // instant.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, dialog.indexTimeDate.getHours());
      calendar.set(Calendar.MINUTE, dialog.indexTimeDate.getMinutes());
      calendar.set(Calendar.SECOND, dialog.indexTimeDate.getSeconds());
      System.out.println("---indexing.gettime=" + calendar.getTime());
      long timeInMillis = calendar.getTimeInMillis();
      long nextTime = DesktopUtils.nextScheduleTime(timeInMillis);
      dialog.settings.setIndexCreateTime(nextTime);
      dialog.settings.setIndexCreateInterval(dialog.intervalSpinner.getSelection());
      if (dialog.fixKeywordButton.getSelection()) {
        dialog.settings.setFixedKeyword("1");
      } else {
        dialog.settings.setFixedKeyword("0");
      }
      dialog.settings.setListOrder(dialog.listOrderCombo.getSelectionIndex());
      // The static copies are updated as well, so code reading DesktopUtils fields sees the new
      // order, hotkey level and key index without reloading settings.
      DesktopUtils.listOrder = dialog.listOrderCombo.getSelectionIndex();
      dialog.settings.setMainScreenHotkey(dialog.hotkeyCombo.getSelectionIndex());
      // 0 = no hotkey, 1 = Ctrl + key, 2 = mouse shake
      if (dialog.noKeyButton.getSelection()) {
        option = 0;
      } else if (dialog.mouseShakeButton.getSelection()) {
        option = 2;
      } else {
        option = 1;
      }

      dialog.settings.setHotkeyLevel(option);
      DesktopUtils.hotkeyLevel = option;
      boolean shutdown = dialog.shutdownButton.getSelection();
      dialog.settings.setAutoShutdown(shutdown);
      DesktopUtils.hotkeyIndex = dialog.hotkeyCombo.getSelectionIndex();
      dialog.settings.setAbstractDisplayLines(dialog.contextLinesSpinner.getSelection());
      String includeText = dialog.includeFileText.getText();
      dialog.settings.setFileObject(includeText);
      dialog.shell.close();
    }

    // Set after every press, whether or not validation passed.
    dialog.keepOpen = false;
  }
}
