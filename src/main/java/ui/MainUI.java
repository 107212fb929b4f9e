/*
 * Builds and runs the desktop search window. main reads config.xml and the language file, keeps a
 * loopback port so a second launch stops early, checks the license, lays out the search bar,
 * result table, viewer and status bar, then runs the SWT event loop until the shell is disposed.
 * Searches, index builds, copies, moves and deletes run on worker threads that call back into the
 * callback methods. Those methods pass their data through instance fields or task objects and post
 * UI work with Display.asyncExec or syncExec. Nearly all state is static and shared: stopSignal
 * marks a running job, searchKeyword holds the query as sent to the index, folderList holds the
 * folder sets, and filterSettings decides which results addResult keeps.
 */
package ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Properties;

import app.config.AppLogger;
import app.config.ConfigStore;
import app.config.ErrorHandler;
import app.config.FolderList;
import app.config.SearchIndex;
import app.config.TempCleaner;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TrayItem;

/**
 * The single object kept in instance stands behind all six implemented callback interfaces; it is
 * what main hands to the table, the viewer, the helper, the error handler, the key hook and the
 * worker threads. The static methods work on widgets that main builds once, so none of them may
 * run before main has made those widgets.
 */
public class MainUI implements SearchCallback, StatusCallback, FileCommandCallback, Labels, KeyHookCallback, ViewerCallback {

	static int panelHeight = 75;
	static int rowHeight = 24;

    /**
     * Vertical split holding the search panel, the list-and-viewer area and the status panel,
     * weighted 78:603:38 near the end of main and drawn with no visible divider.
     */
    static SashForm mainSash;
    static FileTable resultTable = null;
    static ContentViewer contentViewer = null;
    static HistoryTextField searchField = null;
    /**
     * Written from worker-thread callbacks and from the UI thread alike; volatile makes each write
     * visible to the other threads at once. It starts true because nothing runs at launch.
     */
    static volatile boolean stopSignal = true;
    /**
     * True for content search through the index, false for the filename search in searchFilename;
     * toSearchKey, the three viewer methods, triggerSearch and openSelectedIcon all branch on it.
     */
    static boolean textSearchEnabled = true;
    static Label statusLabel = null;
    /**
     * Handoff slot for one result: addResult stores the pair here, then hands AddResultTask only
     * this. Because syncExec blocks until the UI thread has run the task, the next pair cannot
     * replace this one first.
     */
    KeyValuePair selectedItem = null;
    /**
     * Text handed to the status, percent and progress tasks, which receive this object and not the
     * text itself.
     */
    String currentText = null;
    /**
     * Query in the form the index gets it, after normalizeSearchKey and toSearchKey. The viewer
     * methods cut ' AND' and ' OR' out of it to get the terms to mark.
     */
    static String searchKeyword;

    static Button searchButton = null;
    /**
     * Last count from onSearchFinished or searchFilename; setResultCount stores it here before
     * posting ResultCountTask.
     */
    static int resultCount = 0;
    private static Composite searchPanel;
    private static Composite optionsPanel;
    private static Composite sidePanel;
    private static Composite rootPanel;
    static SashForm sideSash;
    /**
     * Set just before the shell opens; until then restoreWindow does nothing, so a tray or hotkey
     * request during startup cannot reach half-built widgets.
     */
    private static boolean mainReady = false;

    static Button lineNoButton;

    static Shell mainShell = null;
    static ConfigStore configStore = null;
    private static Properties langProperties = null;

    /**
     * The one MainUI object, created first in main and handed to helpers, threads, dialogs and
     * tasks as their callback or translator.
     */
    static MainUI instance = null;
    private static SelectionAdapter searchListener = null;
    static SearchHelper helper = null;
    /**
     * Created empty in main and handed out by getResultList; this class itself adds nothing to it.
     */
    private static List resultList = null;
    /**
     * Action code passed to the last IndexThread. It is set in startIndexing, initTrayMode,
     * triggerSearch and reloadResults, and which value is chosen depends on the configuration and
     * on the index dialog's answer.
     */
    private static int indexAction = 0;

    private static TrayShellListener shellListener = null;
    private static TrayItem trayItem = null;
    public static ServerSocket serverSocket = null;

	/**
	 * Named folder sets. reloadIndex swaps in a new list and passes it to helper as well, so code
	 * should read this field each time rather than keep an older reference.
	 */
	static FolderList folderList = null;

    /**
     * These six texts serve as order names compared in isOrderedBefore, and the same texts are the
     * resource keys used for the sort tool tips and menu labels.
     */
    static String sortTimeAsc = "SortbyTimeAscending";
    static String sortTimeDesc = "SortbyTimeDescending";
    static String sortTypeAsc = "SortbyTypeAsc";
    static String sortTypeDesc = "SortbyTypeDesc";
    static String sortFileDesc = "SortbyFileDesc";
    static String sortFileAsc = "SortbyFileAsc";

    /**
     * Created lazily by initFilterSettings or showFilterDialog. While it is still null, the first
     * field access in matchesFilter throws inside its try block, so every result is kept.
     */
    static FilterSettings filterSettings = null;

    static Menu resultMenu;
    static MenuItem copyNameItem;
    static MenuItem openFolderItem;
    static MenuItem openExternalItem;
    static MenuItem openExternalAltItem;
    static MenuItem searchLineItem;
    static MenuItem openTextItem;
    static MenuItem highlightItem;

    static Link registerLink;
    static boolean lineSelected = false;

    private static ToolBar viewToolBar;
    private static ShortcutAction shortCutAction;
    private static Label searchContentLabel;
    private static Label searchFilenameLabel;
    static ImageLabel homeLink;
    private static Label spacerLabel;
    static ToolItem resetItem;
    private static ToolItem filterItem;
    private static ToolItem separatorItem;
    private static ToolItem sortTimeDescItem;
    private static ToolItem sortTimeAscItem;
    private static ToolItem sortTypeAscItem;
    private static ToolItem sortTypeDescItem;
    private static ToolItem sortFileDescItem;
    private static ToolItem sortFileAscItem;

    /**
     * Holds the folder set names in folderList order, so a combo index equals a set index;
     * refreshSearchFolderCombo rebuilds it after every change to the list.
     */
    static Combo folderCombo;
    private static ToolItem comboItem;
    private static ToolBar filterToolBar;

	String selectedFolderName = "";
    static Button indexButton = null;
    static Button deleteButton;
    private static Button openFileButton;
    static Button copyToButton;
    static Button moveToButton;
    static Spinner fontSizeSpinner;
    static Label fontSizeLabel;
    String currentImagePath = "";
	static Button findNextButton;
	static Button findPrevButton;

    /**
     * Images read from class resources in main, picked by the language code and by whether the OS
     * name contains XP; each one is disposed after the event loop ends.
     */
    static Image buyNowImage1=null;
    static Image registerImage1=null;
    static Image buyNowImage2=null;
    static Image registerImage2=null;
    static Image homeImage2=null;
    static Image homeImage1;
    private static Image azImage;
    private static Image zaImage;
    private static Image abcsImage1;
    private static Image abcsImage2;
    private static Image clockWiseImage;
    private static Image antiClockWiseImage;
    private static Image filterImage;
    private static Image rubberImage;
    private static Image textImage;
    private static Image abstractImage;
    private static Image lineImage;
    private static Image nextKeyImage;
    private static Image prevKeyImage;
    /**
     * Created in main; shutdown sets its interrupted flag before the rest of the cleanup.
     */
    static IndexWatcher indexWatcher;

    /**
     * Text of the search field as read by ReadSearchTextTask, which reloadResults runs through
     * syncExec before it reads this field.
     */
    String pendingText = "";

    /**
     * Shared between a copy worker and CopyConflictTask: it starts as the option passed in, is
     * read again after the task has run on the UI thread, and is returned so the caller can pass
     * it on to the next file.
     */
    static int conflictChoice;
    /**
     * Same role as conflictChoice, for moveFileWithConflict and MoveConflictTask.
     */
    static int moveConflictChoice;

    public static FolderList getFolderList() {
        return folderList;
    }

    /**
     * Looks up the home image's resource file name in the language file. The key depends on the
     * mode ('0', '1' or anything else) and on whether the pointer is over the image, so
     * loadLanguage must already have run.
     */
    private static String getHomeImageName(boolean touched)
    {
        String result;
        if ("0".equals(configStore.getMode()))
        {
            if (touched)
                result = getString("clientleftTouched");
            else
                result = getString("clientleft");

        }
        else if ("1".equals(configStore.getMode()))
        {
            if (touched)
                result = getString("agentleftTouched");
            else
                result = getString("agentleft");
        }
        else
        {
            if (touched)
                result = getString("desktopleftTouched");
            else
                result = getString("desktopleft");
        }
        return result;
    }

    /**
     * Accepts null and images already disposed, so main's cleanup can pass every image field even
     * if loading stopped partway.
     */
    private static void disposeImage(Image image) {
    	if (image!=null && !image.isDisposed())
    	{
    		image.dispose();
    	}
    }

	/**
	 * Startup order matters. The configuration and language file must be loaded before any
	 * getString call, the port is claimed before the license and options dialogs, and every widget
	 * exists before mainReady is set and the shell opened. An early return leaves main without
	 * running shutdown or the image cleanup at its end.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		mainShell = new Shell(display);
		// Default size; the size saved in the configuration replaces it further down.
		mainShell.setSize(1066, 764);
		mainShell.setLayout(new FillLayout());
		String leftImageName;
		String leftImageNameTouched;

		boolean start=true;
        try
        {
            // An exception anywhere in this block is printed and shown in a message box, and
            // startup then continues with whatever had been set up by that point.
            configStore = new ConfigStore("config.xml");
            instance = new MainUI();
            folderList = new FolderList();
            configStore.loadFolders(folderList);
            // An index folder of 'none' marks the first start. The chosen language is stored as a
            // code: Japanese 1, English 2, Simplified Chinese 0, Traditional Chinese 3, and
            // English for any other answer. loadLanguage maps the same codes back to properties
            // files.
            if("none".equals(configStore.getIndexDir()))
            {
            	String lang=configStore.getLanguage();
				LanguageDialog dlg = new LanguageDialog(mainShell, lang, configStore);
            	String language = dlg.open();
            	if (language.equalsIgnoreCase("Japanese")) {
 					configStore.setLanguage(1);
            	} else if (language.equalsIgnoreCase("English")) {
     				configStore.setLanguage(2);
            	}else if (language.equalsIgnoreCase("Chinese Simplified")) {
 					configStore.setLanguage(0);
            	}else if (language.equalsIgnoreCase("Chinese Traditional")) {
 					configStore.setLanguage(3);
            	}
            	else
            	{
     				configStore.setLanguage(2);
            	}
            }

            // The chosen language is written out first, then loadLanguage reads the code from
            // configStore and loads the matching file.
            configStore.save();
            loadLanguage();

            // With no folder sets configured, migrateIndexData tries to turn an existing index
            // into a single set.
            if (folderList.size()==0) {
            	migrateIndexData();
            }

            helper = new SearchHelper();
            helper.init(instance, configStore, folderList);

            // Settings copied into DesktopUtils statics, which the code there reads later.
            DesktopUtils.checkMode = configStore.getCheckMode();
            DesktopUtils.timeBase = configStore.getTimeBase();
            DesktopUtils.printMessage(DesktopUtils.getOsInfo());

	        DesktopUtils.initCipher();
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        	DesktopUtils.showMessage(mainShell,"Exception happened in reading the config.xml," +ex.getLocalizedMessage());
		}

        // These lines sit outside the try above, so they run even if reading the configuration
        // failed; Integer.valueOf throws on a non-numeric hotkey or list order.
        DesktopUtils.hotkeyLevel = configStore.getHotkeyLevel();
        DesktopUtils.hotkeyIndex = Integer.valueOf(configStore.getMainScreenHotkey());
        DesktopUtils.listOrder=Integer.valueOf(configStore.getListOrder());
        ErrorHandler.init(instance);

        // In mode '0' the open mode is forced to '100' and saved; startIndexing returns early on
        // that value unless it is forced.
        if ("0".equals(configStore.getMode()) && !"100".equals(configStore.getOpenMode()))
        {
        	configStore.setOpenMode("100");
        	configStore.save();
        }

        shortCutAction=new ShortcutAction();
        resultList=new ArrayList<>();
        indexWatcher=new IndexWatcher(Display.getDefault(), instance,configStore);

		try {
    	    // Image sets differ by language code '1' and by whether the OS name contains XP. If a
    	    // resource is missing, getResource returns null and openStream throws, the message is
    	    // printed, and any images not yet loaded stay null.
    	    String osName = System.getProperty("os.name");
    	    if ((configStore.getLanguage()).equals("1")) {
    	    	if (osName!=null && osName.contains("XP")) {
					buyNowImage1 = new Image(display, instance.getClass().getResource("95BuyNowA.png").openStream());
					buyNowImage2 = new Image(display, instance.getClass().getResource("95BuyNowB.png").openStream());
					registerImage1 = new Image(display, instance.getClass().getResource("95RegisterA.png").openStream());
					registerImage2 = new Image(display, instance.getClass().getResource("95RegisterB.png").openStream());
    	    	}
    	    	else {
					buyNowImage1 = new Image(display, instance.getClass().getResource("BuyNow.png").openStream());
					buyNowImage2 = new Image(display, instance.getClass().getResource("BuyNow2.png").openStream());
					registerImage1 = new Image(display, instance.getClass().getResource("Register.png").openStream());
					registerImage2 = new Image(display, instance.getClass().getResource("Register2.png").openStream());
				}
    		}
    		else {
    	    	if (osName!=null && osName.contains("XP")) {
					buyNowImage1 = new Image(display, instance.getClass().getResource("95BuyNowA_E.png").openStream());
					buyNowImage2 = new Image(display, instance.getClass().getResource("95BuyNowB_E.png").openStream());
					registerImage1 = new Image(display, instance.getClass().getResource("95RegisterA_E.png").openStream());
					registerImage2 = new Image(display, instance.getClass().getResource("95RegisterB_E.png").openStream());
    	    	}
    	    	else {
					buyNowImage1 = new Image(display, instance.getClass().getResource("BuyNowE1.png").openStream());
					buyNowImage2 = new Image(display, instance.getClass().getResource("BuyNowE2.png").openStream());
					registerImage1 = new Image(display, instance.getClass().getResource("RegisterE1.png").openStream());
					registerImage2 = new Image(display, instance.getClass().getResource("RegisterE2.png").openStream());
				}
    		}

    		// Home image names come from the language file, so they can only be resolved after
    		// loadLanguage.
    		leftImageName = getHomeImageName(false);
    		leftImageNameTouched = getHomeImageName(true);

    		homeImage1 = new Image(display, instance.getClass().getResource(leftImageName).openStream());
			homeImage2 = new Image(display, instance.getClass().getResource(leftImageNameTouched).openStream());

	    	if (osName!=null && osName.contains("XP")) {
	    		azImage = new Image(display, instance.getClass().getResource("95AZ1.png").openStream());
	    		zaImage = new Image(display, instance.getClass().getResource("95ZA1.png").openStream());
	    		abcsImage1 = new Image(display, instance.getClass().getResource("95ABCS1.png").openStream());
	    		abcsImage2 = new Image(display, instance.getClass().getResource("95ABCS2.png").openStream());
	    		clockWiseImage = new Image(display, instance.getClass().getResource("95ClockWise1.png").openStream());
	    		antiClockWiseImage = new Image(display, instance.getClass().getResource("95AntiClockWise1.png").openStream());
	    		filterImage = new Image(display, instance.getClass().getResource("95Filter1.png").openStream());
	    		rubberImage = new Image(display, instance.getClass().getResource("95Rubber1.png").openStream());
	    	}
	    	else {
	    		azImage = new Image(display, instance.getClass().getResource("AZ1.png").openStream());
	    		zaImage = new Image(display, instance.getClass().getResource("ZA1.png").openStream());
	    		abcsImage1 = new Image(display, instance.getClass().getResource("ABCS1.png").openStream());
	    		abcsImage2 = new Image(display, instance.getClass().getResource("ABCS2.png").openStream());
	    		clockWiseImage = new Image(display, instance.getClass().getResource("ClockWise1.png").openStream());
	    		antiClockWiseImage = new Image(display, instance.getClass().getResource("AntiClockWise1.png").openStream());
	    		filterImage = new Image(display, instance.getClass().getResource("Filter1.png").openStream());
	    		rubberImage = new Image(display, instance.getClass().getResource("Rubber1.png").openStream());
	    	}

    		textImage = new Image(display, instance.getClass().getResource("Text.gif").openStream());
    		abstractImage = new Image(display, instance.getClass().getResource("Abstract.gif").openStream());
    		lineImage = new Image(display, instance.getClass().getResource("Line.gif").openStream());

    		nextKeyImage = new Image(display, instance.getClass().getResource("NextKey.gif").openStream());
    		prevKeyImage = new Image(display, instance.getClass().getResource("PrevKey.gif").openStream());
	    }
		catch (Exception ex)
    	{
    		DesktopUtils.printMessage("initResource:"+ex.getMessage());
    	}


		try {
			// on first start, find a free local port and keep it in the configuration
			if ("none".equals(configStore.getIndexDir())) {
				int freePort = 4000;

				// Probes upward from 4001, because freePort is raised before the first try. Each port
				// is bound and released at once, and only the number is kept and saved. After a
				// failure above 55000 the loop gives up, and the port already stored in the
				// configuration is used below.
				while (true) {
					freePort++;
					try
					{
						InetAddress localhost = InetAddress.getByAddress(
								new byte[] { 127, 0, 0, 1 });
						serverSocket = new ServerSocket(freePort, 10, localhost);
						serverSocket.close();
						serverSocket = null;

						configStore.setPort(freePort);
						configStore.save();
						break;
					} catch (IOException ioe) {
						DesktopUtils.printMessage("the port is used:" + freePort);
						if (freePort > 55000) {
							break;
						}
					}
				}
			}

			// The stored port is bound again and this time kept open. A BindException shows the
			// Must1Instance message and ends main before the main window is built; any other
			// exception is printed and startup continues without the socket.
			int port = configStore.getPort();
			InetAddress localhost = InetAddress
					.getByAddress(new byte[] { 127, 0, 0, 1 });
			serverSocket = new ServerSocket(port, 10, localhost);
		}
		catch (BindException ae) {
			DesktopUtils.printMessage(ae.getMessage());

			MessageBox mb = new MessageBox(mainShell, SWT.ICON_INFORMATION
					| SWT.OK);
			mb.setText(getString("Info"));
			mb.setMessage(getString("Must1Instance"));

			mb.open();
			return;
		} catch (Exception e) {
			DesktopUtils.printMessage(e.getMessage());
		}


        // Trial period and overdue trial both open the license dialog, with true or false as its
        // third argument, and a false return ends main. A valid license opens no dialog.
        if (getLicenseStatus() == LicenseStatus.TRIAL_PERIOD) {
			LicenseDialog dlgLicense = new LicenseDialog(mainShell, configStore, true);
			dlgLicense.setTranslator(instance);
        	if( !dlgLicense.open()){
                start=false;
        	}
        }
        else if (getLicenseStatus() == LicenseStatus.TRIAL_OVERDUE){
			LicenseDialog dlgLicense = new LicenseDialog(mainShell, configStore, false);
			dlgLicense.setTranslator(instance);
        	if( !dlgLicense.open()){
                start=false;
        	}
        }

        if (!start)return;

		// On first start the options dialog opens through reloadIndex, and main ends when the
		// dialog reports that it should stay open.
		if ("none".equals(configStore.getIndexDir()))
		{
			if (!reloadIndex(instance,true))
				return;
		}


		// Saved as 'width:height' or 'width:height:x:y', the second being what saveRatio writes
		// (for example 1066:764:100:50 puts the window at x 100, y 50). Any other number of parts
		// keeps the default size.
		String strSize = configStore.getWindowSize();
		String[] strSizeArray = strSize.split(":");

		if (strSizeArray != null) {
			if (strSizeArray.length == 2) {
				mainShell.setSize(Integer.valueOf(strSizeArray[0]), Integer
						.valueOf(strSizeArray[1]));
			} else if (strSizeArray.length == 4) {
				// 위치와 크기 설정
				mainShell.setSize(Integer.valueOf(strSizeArray[0]), Integer
						.valueOf(strSizeArray[1]));
				mainShell.setBounds(Integer.valueOf(strSizeArray[2]), Integer
						.valueOf(strSizeArray[3]), Integer
						.valueOf(strSizeArray[0]), Integer
						.valueOf(strSizeArray[1]));
			}
		} else {
			mainShell.setSize(1066, 764);
		}

		// The title joins the mode text with the license state. An overdue trial that got past the
		// dialog gets no suffix.
		String modeName = "";
		if ("1".equals(configStore.getMode()))
			modeName = getString("Title") + getString("TitleAgent");
		else if ("0".equals(configStore.getMode()))
			modeName = getString("Title") + getString("TitleClient");
		else
			modeName = getString("Title");

        if (getLicenseStatus() == LicenseStatus.TRIAL_PERIOD) {
        		modeName=modeName+ " : " + getString("Trying");
        }
        else if (getLicenseStatus() == LicenseStatus.VALID_LICENSE){
        	modeName=modeName+ " : " + getString("ValidLic");
        }

        mainShell.setText(modeName);
        mainShell.addListener(SWT.Close, new ShellCloseListener());
        rootPanel = new Composite(mainShell, SWT.NONE);
		rootPanel.setLayout(new FillLayout());

		// Both sashes in this layout are SashForms, so each child's share is set by weights and
		// not by fixed sizes.
		mainSash = new SashForm(rootPanel, SWT.VERTICAL);
		mainSash.setSashWidth(0); // 不显示分隔条
		mainSash.addControlListener(new MainSashResizeListener());

		searchPanel = new Composite(mainSash, SWT.BORDER);
		searchPanel.addMouseMoveListener(new SearchPanelMouseMoveListener());

		searchPanel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		searchPanel.addControlListener(new SearchPanelResizeListener());

		// 1단의 검색 Panel의 설정
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		// Thirteen grid columns. The home image spans two rows, and the widgets below fill the
		// remaining cells in creation order, so adding or removing one shifts every later widget.
		layout.numColumns = 13;
		searchPanel.setLayout(layout);

        searchListener = new SearchButtonListener();
		homeLink = new ImageLabel(searchPanel, SWT.NONE);
		homeLink.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2);
	    gridData.widthHint=92;
	    homeLink.setLayoutData(gridData);
	    homeLink.setToolTipText(getString("MainHomePage"));

	    // A single hand cursor shared by the home image and the register link listeners.
	    final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);

	    homeLink.addMouseListener(new HomeLinkMouseListener());
        homeLink.addMouseMoveListener(new HomeLinkMouseMoveListener(handCursor));
        homeLink.setPicture(homeImage1);


		spacerLabel = new Label(searchPanel, SWT.NONE);
		spacerLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
	    gridData.widthHint=30;
	    spacerLabel.setLayoutData(gridData);

	    final Button radioText = new Button(searchPanel, SWT.RADIO);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
	    gridData.widthHint = 17;
	    radioText.setLayoutData(gridData);
	    radioText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	    radioText.addSelectionListener(new ContentRadioListener());
	    radioText.setSelection(true); // textSearchEnabled starts true

	    searchContentLabel=new Label(searchPanel,SWT.NONE);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
	    gridData.widthHint = 92;
	    searchContentLabel.setLayoutData(gridData);
	    searchContentLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	    searchContentLabel.setText(getString("RdoSearchContent"));


	    final Button radioFile = new Button(searchPanel, SWT.RADIO);
		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
	    gridData.widthHint = 17;
	    radioFile.setLayoutData(gridData);
	    radioFile.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	    radioFile.addSelectionListener(new FilenameRadioListener());
	    // In mode '0' filename search is switched off, both the radio button and, further down,
	    // its label.
	    if("0".equals(configStore.getMode()))
	    {
		    radioFile.setEnabled(false);
	    }

	    searchFilenameLabel = new Label(searchPanel, SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 0, 1);
		searchFilenameLabel.setLayoutData(gridData);
		searchFilenameLabel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		searchFilenameLabel.setText(getString("RdoSearchFilename"));

		searchContentLabel.addMouseListener(new ContentLabelMouseListener(radioText,radioFile));
		searchFilenameLabel.addMouseListener(new FilenameLabelMouseListener(radioFile, radioText));
	    if("0".equals(configStore.getMode()))
	    {
		    searchFilenameLabel.setEnabled(false);
	    }

	    // An empty label fills a cell. The layout data made next is set on searchFilenameLabel
	    // again, replacing the data given above, so that label spans six columns.
	    new Label(searchPanel,SWT.NONE);
	    gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 6, 1);
	    searchFilenameLabel.setLayoutData(gridData);

	    registerLink = new Link(searchPanel, SWT.NONE);
		gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
	    gridData.heightHint = 30;
	    gridData.widthHint = 134;
	    registerLink.setLayoutData(gridData);

		// With a valid license the link shows the register image and the RegisterURL tip,
		// otherwise the buy-now image and the onlinebuy tip.
		if (getLicenseStatus() == LicenseStatus.VALID_LICENSE) {
	    	registerLink.setBackgroundImage(registerImage1);
	    	registerLink.setToolTipText(getString("RegisterURL"));
		} else {
	    	registerLink.setBackgroundImage(buyNowImage1);
	    	registerLink.setToolTipText(getString("onlinebuy"));
		}

		registerLink.addMouseListener(new RegisterLinkMouseListener());
		registerLink.addMouseMoveListener(new RegisterLinkMouseMoveListener(handCursor));

		// Starts with the TextInit placeholder in gray. prepareSearch and reloadResults treat that
		// exact text as an empty field.
		searchField = new HistoryTextField(searchPanel, SWT.BORDER);
		searchField.createDropdown(display, mainShell);

		searchField.setForeground(Display.getCurrent().getSystemColor(
				SWT.COLOR_GRAY));
		searchField.setText(getString("TextInit"));
		searchField.setToolTipText(getString("TextInit"));
		searchField.redraw();
		searchField.setEditable(true);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1);
		gridData.widthHint = 200;
		searchField.setLayoutData(gridData);
		searchField.addKeyListener(new SearchFieldKeyListener());

			// Starts disabled, and reloadIndex disables it again whenever it resets the index. The
			// same listener object is kept in searchListener.
			searchButton = new Button(searchPanel, SWT.FLAT);
			gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gridData.widthHint = 60;
		    searchButton.setLayoutData(gridData);
		    searchButton.setText(getString("Search"));
		    searchButton.setEnabled(false);
		    searchButton.addSelectionListener(searchListener);


		openFileButton = new Button(searchPanel, SWT.NONE);
		openFileButton.setText(getString("OpenFile"));
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 60;
		openFileButton.setLayoutData(gridData);
		openFileButton.addSelectionListener(new OpenFileListener());

		copyToButton = new Button(searchPanel, SWT.NONE);
		copyToButton.setText(getString("Copyto"));
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 60;
		copyToButton.setLayoutData(gridData);
		copyToButton.addSelectionListener(new CopyToListener());

		moveToButton = new Button(searchPanel, SWT.NONE);
		moveToButton.setText(getString("Moveto"));
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 60;
		moveToButton.setLayoutData(gridData);
		moveToButton.addSelectionListener(new MoveToListener());


		deleteButton = new Button(searchPanel, SWT.NONE);
		deleteButton.setText(getString("Delete"));
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 60;
		deleteButton.setLayoutData(gridData);
		deleteButton.addSelectionListener(new DeleteListener());

		// updateIndexButtonState sets the enabled state at once, from the mode, the tray setting
		// and the resident mode.
		indexButton = new Button(searchPanel, SWT.NONE);
		indexButton.setText(getString("IndexManualButton"));
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 60;
		indexButton.setLayoutData(gridData);
		indexButton.addSelectionListener(new IndexButtonListener());
		updateIndexButtonState();

		final Button buttonBrowser=new Button(searchPanel,SWT.CENTER);
		buttonBrowser.addSelectionListener(new IndexDirListener(buttonBrowser));

		gridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
	    gridData.widthHint=130;
		buttonBrowser.setLayoutData(gridData);
		buttonBrowser.setText(getString("IndexSaveDir"));


		sidePanel = new Composite(mainSash, SWT.NONE);
		sidePanel.addControlListener(new SidePanelResizeListener());
		sidePanel.setLayout(new FillLayout());

		// Horizontal split between the result list and the viewer, weighted further down from the
		// saved sash weights.
		sideSash = new SashForm(sidePanel, SWT.HORIZONTAL);

		Composite resultComposite = new Composite(sideSash, SWT.NONE);
		GridLayout resultLayout = new GridLayout();
		resultLayout.marginHeight = 1;
		resultLayout.numColumns = 2;
		resultLayout.verticalSpacing=2;
		resultComposite.setLayout(resultLayout);

		// The six sort buttons and the separator are switched together by setToolbarEnabled, which
		// turns them off until results exist.
		ToolBar toolbar = new ToolBar(resultComposite, SWT.FLAT | SWT.RIGHT);
		sortFileAscItem = new ToolItem(toolbar, SWT.NONE);
        sortFileAscItem.setImage(azImage);
        sortFileAscItem.setToolTipText(getString("SortbyFileAsc"));
		sortFileAscItem.addListener(SWT.Selection, new SortFileAscListener());

		sortFileDescItem = new ToolItem(toolbar, SWT.NONE);
		sortFileDescItem.setImage(zaImage);
		sortFileDescItem.setToolTipText(getString("SortbyFileDesc"));
		sortFileDescItem.addListener(SWT.Selection, new SortFileDescListener());


		sortTypeAscItem = new ToolItem(toolbar, SWT.NONE);
		sortTypeAscItem.setImage(abcsImage1);
		sortTypeAscItem.setToolTipText(getString("SortbyTypeAsc"));
		sortTypeAscItem.addListener(SWT.Selection, new SortTypeAscListener());


		sortTypeDescItem = new ToolItem(toolbar, SWT.NONE);
		sortTypeDescItem.setImage(abcsImage2);
		sortTypeDescItem.setToolTipText(getString("SortbyTypeDesc"));
		sortTypeDescItem.addListener(SWT.Selection, new SortTypeDescListener());


		sortTimeAscItem = new ToolItem(toolbar, SWT.NONE);
		sortTimeAscItem.setImage(clockWiseImage);
		sortTimeAscItem.setToolTipText(getString("SortbyTimeAscending"));
		sortTimeAscItem.addListener(SWT.Selection, new SortTimeAscListener());

		sortTimeDescItem = new ToolItem(toolbar, SWT.NONE);
		sortTimeDescItem.setImage(antiClockWiseImage);
		sortTimeDescItem.setToolTipText(getString("SortbyTimeDescending"));
		sortTimeDescItem.addListener(SWT.Selection, new SortTimeDescListener());

		separatorItem = new ToolItem (toolbar, SWT.SEPARATOR | SWT.CENTER);
		separatorItem.setWidth(4);


		ToolBar toolbarFilter = new ToolBar(resultComposite, SWT.FLAT | SWT.RIGHT);
		filterToolBar=toolbarFilter;

		filterItem = new ToolItem(toolbarFilter, SWT.NONE);
		filterItem.setImage(filterImage);
		filterItem.setToolTipText(getString("Filter"));
		filterItem.addListener(SWT.Selection, new FilterListener());

		resetItem=new ToolItem(toolbarFilter,SWT.NONE);
		resetItem.setImage(rubberImage);
		resetItem.setToolTipText(getString("Reset"));
		resetItem.setEnabled(false);
		resetItem.addListener(SWT.Selection, new ResetFilterListener());

		// A separator item holds the folder combo. refreshSearchFolderCombo(true) sizes it and
		// makes the combo its control, so comboItem and filterToolBar have to be set before that
		// call.
		final ToolItem comboToolItem = new ToolItem(toolbarFilter, SWT.SEPARATOR);
		comboItem=comboToolItem;

		folderCombo= new Combo(toolbarFilter, SWT.READ_ONLY);
		refreshSearchFolderCombo(true);
		folderCombo.addSelectionListener(new FolderComboListener());

		// The filter button goes off with the sort buttons; the reset button is handled
		// separately, by prepareSearch and showFilterDialog.
		setToolbarEnabled(false);

		// Multi-selection table. Sorting, opening and the icon view read column 0 of a row, while
		// copy, move, delete and the text and abstract views read column 2.
		resultTable = new FileTable(resultComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gridData.heightHint = 590;
		gridData.widthHint = 410;
		resultTable.setLayoutData(gridData);
		resultTable.addListeners();


		ResultSelectionListener bListener= new ResultSelectionListener();
		resultTable.addSelectionListener(bListener);

		// SearchIndex and the table get instance as their callback before any search can start.
		SearchIndex.init(instance);
		resultTable.setControllers(instance,instance);


		Menu tableMenu = new Menu(resultTable);
		tableMenu.addListener(SWT.Show, new ResultMenuShowListener(instance, tableMenu));

		copyNameItem = new MenuItem(tableMenu, SWT.PUSH);
	    copyNameItem.addSelectionListener(new CopyFilenameMenuListener(instance) );
		copyNameItem.setText(getString("FilenameCopy"));

		resultTable.setMenu(tableMenu);
		openFolderItem = new MenuItem(tableMenu, SWT.NONE);
		openFolderItem.addSelectionListener(new OpenFolderMenuListener(instance));
		openFolderItem.setText(getString("OpenFolder"));

		openExternalItem = new MenuItem(tableMenu, SWT.NONE);
		openExternalItem.addSelectionListener(new OpenExternalMenuListener(instance));
		openExternalItem.setText(getString("FileOpenExternal"));

		openExternalAltItem = new MenuItem(tableMenu, SWT.NONE);
		openExternalAltItem.addSelectionListener(new OpenExternalAltMenuListener(instance));
		openExternalAltItem.setText(getString("FileOpenExternal2"));

		searchLineItem = new MenuItem(tableMenu, SWT.NONE);
		searchLineItem.addSelectionListener(new SearchLineMenuListener(instance));
		searchLineItem.setText(getString("SearchLine"));

		openTextItem = new MenuItem(tableMenu, SWT.NONE);
		openTextItem.addSelectionListener(new OpenTextMenuListener(instance));
		openTextItem.setText(getString("Opentext"));

		highlightItem = new MenuItem(tableMenu, SWT.NONE);
		highlightItem.addSelectionListener(new HighlightMenuListener(instance));
		highlightItem.setText(getString("DisplayHighlighKey"));

    	new MenuItem(tableMenu, SWT.SEPARATOR);

    	MenuItem sortByFileAsc = new MenuItem(tableMenu, SWT.NONE);
		sortByFileAsc.addSelectionListener(new SortFileAscMenuListener(instance));
		sortByFileAsc.setText(getString("SortbyFileAsc"));


		MenuItem sortByFileDesc = new MenuItem(tableMenu, SWT.NONE);
		sortByFileDesc.addSelectionListener(new SortFileDescMenuListener(instance));
		sortByFileDesc.setText(getString("SortbyFileDesc"));

		MenuItem sortByTypeAsc = new MenuItem(tableMenu, SWT.NONE);
		sortByTypeAsc.addSelectionListener(new SortTypeAscMenuListener(instance));
		sortByTypeAsc.setText(getString("SortbyTypeAsc"));


		MenuItem sortByTypeDesc = new MenuItem(tableMenu, SWT.NONE);
		sortByTypeDesc.addSelectionListener(new SortTypeDescMenuListener(instance));
		sortByTypeDesc.setText(getString("SortbyTypeDesc"));

		MenuItem sortByTimeAsc = new MenuItem(tableMenu, SWT.NONE);
		sortByTimeAsc.addSelectionListener(new SortTimeAscMenuListener(instance));
		sortByTimeAsc.setText(getString("SortbyTimeAscending"));


		MenuItem sortByTimeDesc = new MenuItem(tableMenu, SWT.NONE);
		sortByTimeDesc.addSelectionListener(new SortTimeDescMenuListener(instance));
		sortByTimeDesc.setText(getString("SortbyTimeDescending"));

    	new MenuItem(tableMenu, SWT.SEPARATOR);
		MenuItem filterMenuItem = new MenuItem(tableMenu, SWT.NONE);
		filterMenuItem.addSelectionListener(new FilterMenuListener(instance));
		filterMenuItem.setText(getString("Filter"));

    	new MenuItem(tableMenu, SWT.SEPARATOR);

		MenuItem export2Txt = new MenuItem(tableMenu, SWT.NONE);
		export2Txt.setText(getString("Export2Txt"));
		export2Txt.addSelectionListener(new ExportMenuListener(instance));

		MenuItem selectAll = new MenuItem(tableMenu, SWT.NONE);
		selectAll.setText(getString("SelectAll"));
		selectAll.addSelectionListener(new SelectAllMenuListener(instance));



		optionsPanel = new Composite(sideSash, SWT.NONE);
		GridLayout optionsLayout = new GridLayout();
		optionsLayout.marginHeight = 0;
		optionsLayout.verticalSpacing = 1;
		optionsLayout.numColumns = 5;
		optionsLayout.marginWidth = 1;
		optionsPanel.setLayout(optionsLayout);


		// Starts disabled; the text and abstract views enable it, and the icon view disables it
		// again.
		lineNoButton = new Button(optionsPanel, SWT.CHECK);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gridData.widthHint = 220;
		lineNoButton.setLayoutData(gridData);
		lineNoButton.setText(getString("ShowLineNo"));
		lineNoButton.setEnabled(false);
		lineNoButton.addSelectionListener(new LineNoListener());



		fontSizeLabel = new Label(optionsPanel, SWT.NONE);
		fontSizeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		fontSizeLabel.setText(getString("FontSize"));

		fontSizeSpinner = new Spinner(optionsPanel, SWT.BORDER);
		fontSizeSpinner.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
				false, false, 1, 1));
		// Font sizes range from 6 to 50. Spinner and label stay hidden until a file is shown and
		// are hidden again when a new search starts.
		fontSizeSpinner.setMaximum(50);
		fontSizeSpinner.setMinimum(6);

		fontSizeSpinner.setVisible(false);
		fontSizeLabel.setVisible(false);

		findPrevButton = new Button(optionsPanel, SWT.NONE);
		findPrevButton.setImage(prevKeyImage);
		findPrevButton.addSelectionListener(new FindPrevListener());

		findPrevButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
				false, false, 1, 1));
		findPrevButton.setToolTipText(getString("FindPrev"));

		findNextButton = new Button(optionsPanel, SWT.NONE);

		findNextButton.setImage(nextKeyImage);
		findNextButton.addSelectionListener(new FindNextListener());
		findNextButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
				false, false, 1, 1));
		findNextButton.setToolTipText(getString("FindNext"));


		contentViewer = new ContentViewer(optionsPanel, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER | SWT.WRAP | SWT.MULTI, instance, configStore, instance);

		contentViewer.addKeyListener(new ViewerKeyListener());

		int fontSize = contentViewer.getFontSize();
		fontSizeSpinner.setSelection(fontSize);

		fontSizeSpinner.addModifyListener(new FontSizeListener());

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gridData.heightHint = 177;
		contentViewer.setLayoutData(gridData);

		Menu popupMenu = new Menu(contentViewer);
		popupMenu.addListener(SWT.Show, new ViewerMenuShowListener(popupMenu));
		MenuItem highlightMenuItem = new MenuItem(popupMenu, SWT.PUSH);
		highlightMenuItem.addSelectionListener(new ViewerHighlightListener());
		highlightMenuItem.setText(getString("DisplayHighlighKey"));
		MenuItem openTextMenuItem = new MenuItem(popupMenu, SWT.PUSH);
		openTextMenuItem.addSelectionListener(new ViewerOpenTextListener());
		openTextMenuItem.setText(getString("Opentext"));

		new MenuItem(popupMenu, SWT.SEPARATOR);
		MenuItem selectAllMenuItem = new MenuItem(popupMenu, SWT.PUSH);
		selectAllMenuItem.addSelectionListener(new ViewerSelectAllListener());
		selectAllMenuItem.setText(getString("SelectAll"));

		MenuItem copy = new MenuItem(popupMenu, SWT.PUSH);
		copy.addSelectionListener(new ViewerCopyListener());
		copy.setText(getString("Copy"));

    	new MenuItem(popupMenu, SWT.SEPARATOR);
		MenuItem menuItemGotoPDFPage = new MenuItem(popupMenu, SWT.PUSH);
		menuItemGotoPDFPage.addSelectionListener(new GotoPdfPageListener());
		menuItemGotoPDFPage.setText(getString("GotoPDFPage"));

		MenuItem search = new MenuItem(popupMenu, SWT.PUSH);
		search.addSelectionListener(new ViewerSearchListener());
		search.setText(getString("Search"));

		contentViewer.setMenu(popupMenu);

		// Weights are saved as 'list:viewer', for example 1:1. Any other shape, such as an empty
		// setting that splits into a single part, falls back to equal weights.
		String weightValues = configStore.getSashWeights();
		String[] weightValue = weightValues.split(":");

		if (weightValue != null && weightValue.length == 2) {
			int listWeight = Integer.valueOf(weightValue[0]);
			int viewerWeight = Integer.valueOf(weightValue[1]);
			sideSash.setWeights(new int[] { listWeight, viewerWeight });
		} else {
			sideSash.setWeights(new int[] { 1, 1 });
		}

		Composite statusPanel = new Composite(mainSash, SWT.NONE);
		GridLayout statusLayout = new GridLayout();
		statusLayout.marginTop=-1;
		statusLayout.verticalSpacing = 0;
		statusLayout.marginWidth = 0;
		statusLayout.marginHeight=0;
		statusLayout.numColumns = 3;
		statusPanel.setLayout(statusLayout);
		statusPanel.addControlListener(new StatusPanelResizeListener(statusPanel));

		statusLabel = new Label(statusPanel, SWT.SHADOW_IN);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gridData.widthHint=530;
		statusLabel.setLayoutData(gridData);
		statusLabel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));

	    viewToolBar = new ToolBar(statusPanel, SWT.FLAT | SWT.RIGHT);
		gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		viewToolBar.setLayoutData(gridData);

		final ToolItem toolItemText = new ToolItem(viewToolBar, SWT.NONE);
		toolItemText.setText(getString("TextView"));
		toolItemText.setToolTipText(getString("TextViewTooltip"));
		toolItemText.setImage(textImage);
		toolItemText.addListener(SWT.Selection, new TextViewListener());


		final ToolItem toolItemAbstract = new ToolItem(viewToolBar, SWT.NONE);
		toolItemAbstract.setText(getString("AbstractView"));
		toolItemAbstract.setToolTipText(getString("AbstractViewTooltip"));
		toolItemAbstract.setImage(abstractImage);
		toolItemAbstract.addListener(SWT.Selection, new AbstractViewListener());

		final ToolItem toolItemLine = new ToolItem(viewToolBar, SWT.NONE);
		toolItemLine.setText(getString("LineView"));
		toolItemLine.setToolTipText(getString("LineViewTooltip"));
		toolItemLine.setImage(lineImage);
		toolItemLine.addListener(SWT.Selection, new LineViewListener());

	    Label label=new Label(statusPanel,SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
	    gridData.widthHint = 12;
	    label.setLayoutData(gridData);

		// Relative heights of the search panel, the list-and-viewer area and the status panel.
		mainSash.setWeights(new int[] { 78, 603, 38 });

	    // From here on restoreWindow is allowed to post its task.
	    mainReady=true;
		mainShell.open();


		mainShell.addDisposeListener(new ShellDisposeListener());

		DesktopUtils.refreshIcon();
		DesktopUtils.installKeyHook(instance);
		initTrayMode();
		// Outside mode '0' the status line says whether monitoring started; it starts only for
		// tray program '1' with open mode '100'.
		if (!"0".equals(configStore.getMode()))
		{
	        if(!statusLabel.isDisposed() && "1".equals(configStore.getTrayProgram()) && "100".equals(configStore.getOpenMode()))
			{
	        	TrayManager.startMonitor();
		        statusLabel.setText(getString("IconMsgEndMonitor"));
			}
	        else
	        {
		        statusLabel.setText(getString("IconMsgEndUnMonitor"));
	        }
		}



		// Event loop. After the shell is gone, shutdown runs, then the images are released and the
		// display is disposed.
		while (mainShell != null && !mainShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		shutdown();
		System.out.println("before disposeResource");

        disposeImage(buyNowImage1);
        disposeImage(buyNowImage2);
        disposeImage(registerImage1);
        disposeImage(registerImage2);
        disposeImage(homeImage1);
        disposeImage(homeImage2);
        disposeImage(azImage);
        disposeImage(zaImage);
		disposeImage(abcsImage1);
		disposeImage(abcsImage2);
		disposeImage(clockWiseImage);
		disposeImage(antiClockWiseImage);
        disposeImage(filterImage);
        disposeImage(rubberImage);
        disposeImage(textImage);
        disposeImage(abstractImage);
        disposeImage(lineImage);
        disposeImage(nextKeyImage);
        disposeImage(prevKeyImage);

		display.dispose();
	}

	/**
	 * May be called from any thread; the text and flag travel in ShowNoticeTask to the UI thread.
	 */
	@Override
	public final void showNotice(String text, boolean flag) {
		Display.getDefault().asyncExec(new ShowNoticeTask(this, flag, text));
	}

	/**
	 * Applies the tray setting. For a tray program it creates the tray once, listens to the shell,
	 * minimizes it and, outside mode '0', starts indexing without forcing. Otherwise it removes an
	 * existing tray and, when the open mode is not '100' and files were already counted, starts an
	 * index run with action 3.
	 */
	static void initTrayMode()
	{
        boolean isTrayProgram = "1".equals(configStore.getTrayProgram());
        if (isTrayProgram) {
        	// A tray is created only when none exists; if createTray returns null, nothing else
        	// happens in tray mode.
        	if ((trayItem == null || trayItem.isDisposed())
        			&& (trayItem = TrayManager.createTray(instance, mainShell, configStore, instance, helper)) != null) {
                shellListener = new TrayShellListener();
                shellListener.init(mainShell, instance,
						instance, configStore);
                mainShell.addShellListener(shellListener);
                mainShell.setMinimized(true);
        		if (!"0".equals(configStore.getMode()))
            	{
        			startIndexing(false,true);
            	}
        		return;
        	}
        } else {
        	// Turning tray mode off closes the tray and drops its shell listener, so minimizing no
        	// longer goes to the tray.
        	if (trayItem!=null && !trayItem.isDisposed()){
        		TrayManager.closeTray(false);
        		mainShell.removeShellListener(shellListener);

        		shellListener = null;
    			trayItem = null;
        	}

        	// Example: open mode '0' with 120 files counted starts startSearch with the
        	// placeholder key and action 3.
        	if (!"100".equals(configStore.getOpenMode()) && configStore.getFileCount() != 0)
        	{
                indexAction = 3;
                startSearch("dummy", indexAction);
        	}
        }
	}

	/**
	 * Without force, open mode '100' ends the call at once. Force resets every set's index state
	 * first, and msg0 shows ConfirmCreateIndexData when the file object setting is empty. The
	 * action is 1, or 3 when not forced and the file count is nonzero; for example
	 * startIndexing(false, true) with 120 files counted runs action 3.
	 */
	public static void startIndexing(boolean forceOperation,boolean msg0) {
		if (!forceOperation && ("100".equals(configStore.getOpenMode())))
	     {
        	 return;
         }

		if (msg0 && configStore.getFileObject().isEmpty())
		{
			MessageBox mb = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
			mb.setText(getString("Info"));
			mb.setMessage(getString("ConfirmCreateIndexData"));
			mb.open();
		}

		if (!forceOperation && ("100".equals(configStore.getOpenMode()))) {
			setStopSignal(true);
			return;
		}

		if (forceOperation) {
			folderList.resetIndexState();
		}

		indexAction = 1;

		if (!(forceOperation) && (configStore.getFileCount() != 0)) {
			indexAction = 3;
		}

		TrayManager.beginIndexing();
		startSearch("dummy", indexAction);
	}


    /**
     * Runs after a copy, move or delete worker finishes. Except after deleteCmd, the target is
     * opened with the explorer command. Except after copyCmd, the table is refreshed under
     * syncExec, because a copy leaves the listed files in place. Finally FileCommandDoneTask is
     * posted.
     */
    @Override
    public final void fileCommandFinished(String action, String file) {
    	if (!action.equals("deleteCmd")) {
	    	try
	    	{
	            Runtime.getRuntime().exec("explorer " + file);
	    	}
	    	catch(Exception e)
	    	{
	    		DesktopUtils.printMessage(e.getMessage());
	    	}
    	}

     	if (!action.equals("copyCmd")) {
     		Display.getDefault().syncExec(new FileCommandRefreshTask(this));
        }

        Display.getDefault().asyncExec(new FileCommandDoneTask(this,action));
     }

     @Override
     public final void showFileCommand(String action, String file) {
 	   Display.getDefault().asyncExec(new FileCommandStatusTask(this, file,action));
     }

     @Override
     public final void updateIndexState(boolean flag) {
	   Display.getDefault().asyncExec(new IndexStateTask(this, flag));
     }

     @Override
     public final void updateMonitorState(boolean flag) {
        Display.getDefault().asyncExec(new MonitorStateTask(this, flag));
     }

	/**
	 * 処理の開始
	 * @param strSearchkey 検索したい値
	 */
    static void startSearch(String strSearchkey,int indexAction) {
		// Outside mode '0', every path of every set (split on ';') must be a folder. The first one
		// that is not shows an error naming it, and no thread starts.
		if (!"0".equals(configStore.getMode()))
		{
			for (int i=0;i<folderList.size();i++)
			{
				String item=folderList.getFolders(i);
				String[] checkFoldersList = item.split(";");
				for (int j = 0; j < checkFoldersList.length; j++) {
					File checkDir = new File(checkFoldersList[j]);
					String checkError = "";
					if (!checkDir.isDirectory()) {
						checkError = checkFoldersList[j] + "\r\n" + getString("ErrInSearchFolder");
					}
					if (!checkError.isEmpty()) {
						String error = getString("error") + "\r\n" + checkError + "\r\n" + getString("UseOptionDlg");
						DesktopUtils.showMessage(mainShell, error);
						return;
					}
				}
			}
		}

		// stopPreviousIndexThread raises stopSignal and waits; only after that is the flag cleared
		// for the new thread.
		stopPreviousIndexThread();
		setStopSignal(false);

        // The thread is given the name stopPreviousIndexThread looks for, so the next call to
        // startSearch can find and wait for it.
        IndexThread thread = new IndexThread();
        thread.init(instance, configStore, folderList, strSearchkey, indexAction, DesktopUtils.threadCreateIndexData);
        thread.start();
	}

    /**
     * Looks through the live threads for the first one named as the index thread or the file
     * monitor thread, joins it for at most DesktopUtils.pollIntervalMs, and returns. It waits for
     * one thread at most and does not wait at all when none matches; any exception is printed and
     * ignored.
     */
    private static void stopPreviousIndexThread() {
        setStopSignal(true);
        try {
            int count = Thread.activeCount();
            Thread[] threads = new Thread[count];
            Thread.enumerate(threads);
            for (int i = 0; i < count; i++) {
                if (DesktopUtils.threadCreateIndexData.equals(threads[i].getName())) {
                    threads[i].join(DesktopUtils.pollIntervalMs);
                    return;
                }
                if (DesktopUtils.threadFileMonitor.equals(threads[i].getName())) {
                    threads[i].join(DesktopUtils.pollIntervalMs);
                    return;
                }
            }
        } catch (Exception e) {
            DesktopUtils.printMessage("error in stop the previous index creating thread.");
        }
    }

    /**
     * Returns the id of the button pressed, as MessageBox.open gives it, for example SWT.OK or
     * SWT.CANCEL.
     */
    private static int showMessage(String message, int style) {
        MessageBox messageBox = new MessageBox(mainShell, style | SWT.ICON_INFORMATION);
        messageBox.setMessage(message);

        return messageBox.open();
    }

    /**
     * Enabled only outside mode '0', and then only when not a tray program or when the resident
     * mode is MANUAL. Does nothing before the button exists or after it is disposed.
     */
    static void updateIndexButtonState() {
        if (indexButton == null || indexButton.isDisposed()) {
            return;
        }
        boolean enabled = !"0".equals(configStore.getMode())
                && (!"1".equals(configStore
                        .getTrayProgram()) || ("1".equals(configStore
                            .getTrayProgram()) && (configStore.getResidentMode()== ResidentMode.MANUAL.ordinal())));
        indexButton.setEnabled(enabled);
    }

    /**
     * Tool tip text for the selected set. Example: folders /d/a;/d/b with excludes /d/a/tmp give
     * '(+)/d/a;/d/b (-)/d/a/tmp'; with no excludes the '(-)' part is left out.
     */
    static  String getFolderLabel()
    {
    	String fileList=folderList.getFolders(folderList.getSelectedIndex());

    	String exclude=folderList.getExcludes(folderList.getSelectedIndex());
    	String labelExclude="";
		if (exclude!=null && !exclude.isEmpty())
		{
			labelExclude=" (-)"+exclude;
		}
    	String labelText="(+)"+fileList+labelExclude;
    	return labelText;
    }

    /**
     * Rebuilds the combo from folderList and selects the list's selected index. Only main passes
     * first as true, which is when the tool item gets its width and control.
     */
    private static void refreshSearchFolderCombo(boolean first)
    {
    	if (folderCombo==null || folderCombo.isDisposed())
    	{
    		return;
    	}

    	folderCombo.removeAll();
		for (int i=0;i<folderList.size();i++)
		{
			String name=folderList.getName(i);
			folderCombo.add(name);
		}
		folderCombo.select(folderList.getSelectedIndex());

    	String tips=getFolderLabel();

    	folderCombo.setToolTipText(tips);

		if (first)
		{
			// size the combo's tool item to the combo
			folderCombo.pack();
			comboItem.setWidth(folderCombo.getSize().x);
			comboItem.setControl(folderCombo);
			filterToolBar.pack();
		}
    }

	/**
	 * Sets the watcher's interrupted flag. In tray mode the rest is left to
	 * TrayManager.closeTray(true); otherwise stopSignal is raised, the key hook removed, the shell
	 * disposed and the port socket closed. disposeResource runs in both cases, and a shell that is
	 * already disposed, as after the event loop, is skipped.
	 */
	public static void shutdown() {
	    if (indexWatcher!=null)
	    {
	    	indexWatcher.interrupted = true;
	    }
        boolean isTrayProgram = "1".equals(configStore.getTrayProgram());
		if (isTrayProgram) {
			TrayManager.closeTray(true);
		} else {
			setStopSignal(true);
			DesktopUtils.uninstallKeyHook();
			if (mainShell != null && !mainShell.isDisposed()) {
				mainShell.dispose();
				mainShell = null;
			}

			try {
				if (serverSocket != null) {
					serverSocket.close();
					serverSocket = null;
				}
			} catch (Exception e) {
				DesktopUtils.printMessage("socket close error"
						+ e.getMessage());
			}
		}

		disposeResource();
	}


	/**
	 * Deletes hook.log in the working directory if present, cleans temporary files through
	 * TempCleaner, then closes AppLogger as the last step.
	 */
	public static void disposeResource()
	{
			File file = new File("hook.log");
			if (file.exists()) {
				file.delete();
			}

			TempCleaner.clean();

			AppLogger.close();
	}

	/**
	 * Run before triggerSearch by the field's Enter and the Search button: a new search clears
	 * the filter, the TextInit placeholder counts as no text, and SearchIndex is pointed at the
	 * selected set's index as reloadResults does.
	 */
	static void prepareSearch() {
		initFilterSettings();
		resetItem.setEnabled(false);
		if (getString("TextInit").equals(searchField.getText())) {
			searchField.setSuppressing(true);
			searchField.setText("");
			searchField.setSuppressing(false);
		}
		// -1: no index yet; triggerSearch then builds one and reloadResults prepares it
		if (configStore.getIndexTime() != -1) {
			SearchIndex.prepare(configStore, configStore.getIndexTime(), 0, folderList, folderList.getIndexName());
		}
	}

	/**
	 * Runs the search for the field text. An empty field shows NoSearchKey. Otherwise the text
	 * goes into the history, is normalized back into the field, and stopSignal is cleared, which
	 * turns the button into Pause. Filename mode goes straight to searchFilename; content mode
	 * checks the index folder and picks an action code before startSearch.
	 */
	public static void triggerSearch()
    {
		if (searchField.getText() != null && !searchField.getText().isEmpty()) {
			searchField.addHistory(searchField.getText());
			String normalized = normalizeSearchKey(searchField.getText());

			// setSuppressing brackets the text change made in code, as every programmatic setText
			// on this field in this class does.
			searchField.setSuppressing(true);
			searchField.setText(normalized);
			searchField.setSuppressing(false);


			setStopSignal(false);
			updateSearchButtonText();

			DesktopUtils.printMessage("Asynstop :" + stopSignal);

			if (!stopSignal) {
				// searchKeyword gets the quoted form from toSearchKey, while the field keeps the
				// normalized text the user sees.
				searchKeyword = toSearchKey(searchField.getText());

				if (!textSearchEnabled) {
					instance.searchFilename();
					return;
				}

        		// The index counts as usable only if indexDir/indexTime/indexName/subIndex exists
        		// as folders; for example index time 123 and set index name docs need
        		// indexDir/123/docs/subIndex. An index time of -1 means no index at all.
        		long indexDate=configStore.getIndexTime();
        		boolean doCreateOption = true;

        		if (indexDate!=-1)
        		{
					String rootPath = DesktopUtils.joinPath(configStore.getIndexDir(),
							String.valueOf(indexDate));
					String indexRootPath=DesktopUtils.joinPath(rootPath, folderList.getIndexName());
					String indexPath=DesktopUtils.joinPath(indexRootPath, "subIndex");
					File rootFile=new File(indexRootPath);
					File pathFile=new File(indexPath);
					if (!rootFile.exists() || !rootFile.isDirectory() || !pathFile.exists() || !pathFile.isDirectory()) {
        		    	doCreateOption=false;
        		    }
        		}
        		else
        		{
        			doCreateOption=false;
        		}

        		// No usable index: NoIndexData is shown, and action 2 then goes to startSearch
        		// below.
        		if (!doCreateOption)
        		{
					MessageBox mb = new MessageBox(mainShell,
							SWT.ICON_INFORMATION | SWT.OK);
					mb.setText(getString("Info"));
					mb.setMessage(getString("NoIndexData"));
					mb.open();

					indexAction = 2;
        		}
        		else if (!"1".equals(configStore.getTrayProgram()) && !configStore.isIndexCheckSkipped())
        		{
    				// Unless this is a tray program or the check was skipped earlier,
    				// IndexDateDialog shows the index time outside mode '0'. Answer 1 gives action
    				// 0; answer 2 also gives action 0 and skips this dialog from then on; answer 3
    				// starts a RebuildThread and returns with stopSignal still cleared; any other
    				// answer flips stopSignal back and restores the button text.
    				if (!"0".equals(configStore.getMode()))
    				{
		        		int result;
		        		IndexDateDialog dlg = new IndexDateDialog(
								mainShell);
		        		dlg.setTranslator(instance);
		                result = dlg.open(indexDate);
		        		switch(result)
		        		{
		        		case 1:
		                    indexAction = 0;
		        			break;
		        		case 2:
		        			indexAction=0;
		                    configStore.setIndexCheckSkipped(true);
		        			break;
		        		case 3:
                            indexAction = 4;

                            RebuildThread rebuildThread = new RebuildThread();
                            rebuildThread.init(instance, configStore);
                            rebuildThread.start();

		        			return;
		        		default:
		        			setStopSignal(!stopSignal);
		        			updateSearchButtonText();
		        			return;
		        		}
    				}
    				else
    				{
    					// Mode '0' never asks about the index date and searches with action 0.
    					indexAction=0;
    				}
        		}
        		else
        		{
        			indexAction=0;
        		}

    			// Results, viewer and view controls are cleared before the new run starts adding
    			// rows.
    			resultTable.removeAll();
    			contentViewer.clearContent();
    			lineNoButton.setEnabled(false);
    			fontSizeSpinner.setVisible(false);
    			fontSizeLabel.setVisible(false);
    			startSearch(searchKeyword, indexAction);
			}
			return;
		}

		MessageBox mb = new MessageBox(mainShell, SWT.ICON_INFORMATION
				| SWT.OK);
		mb.setText(getString("Info"));
		mb.setMessage(getString("NoSearchKey"));
		mb.open();
	}

	/**
	 * Filename mode returns the key untouched. With fixed keyword '1', splitting on double quotes
	 * makes even-numbered pieces unquoted text and odd-numbered pieces quoted phrases. Example:
	 * foo AND bar "baz qux" splits into 'foo AND bar ' and 'baz qux', then becomes "foo" AND "bar"
	 * "baz qux", with the operators left unquoted.
	 */
	private static String toSearchKey(String strSearchkey) {
		String key = strSearchkey;

		if (!textSearchEnabled) {

			DesktopUtils.printMessage("strSearchkey:"
					+ key);
			return key;
		}
		// Empty pieces, such as the one before a leading quote, stay empty and are absorbed when
		// the pieces are joined again below.
		if ("1".equals(configStore.getFixedKeyword())) {
			// words outside quotes are quoted one by one, quoted phrases stay whole
			String[] strSearchkeys = key.split("\"");

			for (int i = 0; i < strSearchkeys.length; i++) {
				if (!strSearchkeys[i].isEmpty()) {
					int mod = i % 2;
					if (mod == 0) {
						strSearchkeys[i] = strSearchkeys[i].trim();
						strSearchkeys[i] = "\""
								+ strSearchkeys[i]
										.replace(" ", "\" \"")

								+ "\"";
						strSearchkeys[i] = strSearchkeys[i]
								.replace("\"AND\"", "AND");
						strSearchkeys[i] = strSearchkeys[i]
								.replace("\"OR\"", "OR");
						strSearchkeys[i] = strSearchkeys[i]
								.replace("\"NOT\"", "NOT");

						// Empty quote pairs left by the space-to-quote replacement are collapsed
						// into a single quote.
						strSearchkeys[i] = strSearchkeys[i]
								.replace("\"\"", "\"");
					} else {
						strSearchkeys[i] = "\"" + strSearchkeys[i] + "\"";
					}
				}
			}

			// The pieces are joined with single spaces; a leading empty piece adds no extra space.
			key = "";
			for (String s : strSearchkeys) {
				if (key.isEmpty()) {
					key = s;
				} else {
					key = key + " " + s;
				}
			}
		}

		DesktopUtils.printMessage("strSearchkey:"
				+ key);

		return key;
	}

    /**
     * Example: 'apple' + full-width space + 'and  not pear' becomes 'apple AND NOT pear': the
     * full-width space turns into a plain one, runs of spaces shrink to one, and lowercase and,
     * or, not between spaces become operators. A leading 'not ' also becomes 'NOT '. Mixed case
     * such as 'And', and words at the very end, stay unchanged.
     */
    private static String normalizeSearchKey(String searchKey) {
        String result = searchKey;
        if (!searchKey.isEmpty()) {
            // full-width space becomes a normal space
            result = searchKey.replace('\u3000', ' ');
            result = result.replaceAll(" +", " ");
            if (result.startsWith("not ")) {
                result = "NOT " + result.substring(4);
            }
            String[] oldStr = new String[] { " and ", " or ", " not " };
            String[] newStr = new String[] { " AND ", " OR ", " NOT " };
            for (int i = 0; i <= 2; i++) {
                result = result.replace(oldStr[i], newStr[i]);
            }
        }
        return result;
    }

	public static ShortcutAction getActions() {
		return shortCutAction;
	}

	public static List getResultList() {
		return resultList;
	}

    /**
     * Shows the options dialog and applies what changed. It returns false only when the dialog
     * asks to stay open. Otherwise it swaps in the edited folder sets, marks new or changed sets
     * dirty, resets the index state and clears results when the index folder, the sets, the hotkey
     * or the file object changed, saves if any compared setting changed, and adds or removes the
     * startup link to match the tray setting.
     */
    private static boolean reloadIndex(Labels t,final boolean init) {

    	// Snapshot of the settings taken before the dialog; after it closes they are compared one
    	// by one to decide what to reset and whether to save.
    	String oldIndexDir=configStore.getIndexDir();
    	String oldHotkey=configStore.getMainScreenHotkey();
    	String oldTrayProgram=configStore.getTrayProgram();
    	String oldExcludedFileTypes=configStore.getExcludedFileType();
    	int oldHotkeyLevel=configStore.getHotkeyLevel();
    	boolean oldAutoShutdown=configStore.isAutoShutdown();
    	String oldListOrder=configStore.getListOrder();
    	String oldFileObject=configStore.getFileObject();
    	int oldAbstractSize=configStore.getAbstractDisplayLines();
    	String oldFixedKeyword=configStore.getFixedKeyword();
    	long oldCreateIndexInterval=configStore.getIndexCreateInterval();
    	long oldCreateIndexTime=configStore.getIndexCreateTime();
    	int oldResident=configStore.getResidentMode();

  		// The dialog edits a fresh list loaded from configStore; folderList itself stays untouched
  		// until the dialog closes without asking to stay open.
  		FolderList newFolderList=new FolderList();
  		configStore.loadFolders(newFolderList);

  		IndexOptionsDialog dlg = new IndexOptionsDialog(mainShell, configStore,
  				newFolderList);
  		dlg.setTranslator(t);
  		dlg.showDialog(init);

  		updateIndexButtonState();
  		// Returning here leaves folderList and the saved file as they were, although the dialog
  		// may have changed configStore in memory.
  		if (dlg.getKeepOpen()) {
  			return false;
  		}

  		// mark folder entries that are new or changed as dirty
		FolderList oldFolderList=folderList;
		// An entry stays clean only if some old entry has the same name, folders and excludes,
		// ignoring case. Example: a set renamed from docs to papers with the same folders is
		// marked dirty.
		for (int i = 0; i < newFolderList.size(); i++) {
			String name = newFolderList.getName(i);
			String folders = newFolderList.getFolders(i);
			String excludes=newFolderList.getExcludes(i);
            newFolderList.setDirty(i,1);
            for (int j = 0; j < oldFolderList.size(); j++) {

            	String oldName = oldFolderList.getName(j);
            	String oldFolders = oldFolderList.getFolders(j);
            	String oldExcludes=oldFolderList.getExcludes(j);

                if (name.equalsIgnoreCase(oldName)&&folders.equalsIgnoreCase(oldFolders)&&excludes.equalsIgnoreCase(oldExcludes)) {
                	newFolderList.setDirty(i,0);
                	break;
                }
            }
        }

		// The helper gets the new list as well, so later searches and the combo use the same sets.
		folderList=newFolderList;
		helper.setFolderList(folderList);

    	DesktopUtils.printMessage("sf info:");
		for (int i = 0; i < folderList.size(); i++)
		{
       		 DesktopUtils.printMessage(
       				 "item("+i+"):\u3000"+folderList.getName(i)+" dirty:"+folderList.getDirty(i));
		}

		refreshSearchFolderCombo(false);


		// Dirty sets count only outside mode '0'.
		boolean foldersDirty=false;

		if (!"0".equals(configStore.getMode()))
		{
		  foldersDirty=folderList.hasDirty();
		}

  		// A change of index folder, dirty sets, a new hotkey or a new file object clears the
  		// field, the results and the status line and disables the search button. The open mode
  		// becomes '0', or '100' in mode '0', and the file count goes to 0.
  		if (!oldIndexDir.equalsIgnoreCase(configStore.getIndexDir())
  				|| (foldersDirty)
  				|| !oldHotkey.equalsIgnoreCase(configStore.getMainScreenHotkey())
			    || (!oldFileObject.equalsIgnoreCase(configStore.getFileObject())))
  		{
			if (searchField != null && !searchField.isDisposed()) {
				searchField.setSuppressing(true);
				searchField.setText("");
				searchField.setSuppressing(false);

				resultTable.removeAll();
				contentViewer.clearContent();
				statusLabel.setText("");
   			}

			if (searchButton != null && !searchButton.isDisposed()) {
				searchButton.setEnabled(false);
		    }

			if (!"0".equals(configStore.getMode()))
			{
				configStore.setOpenMode("0");
			}
			else
			{
				configStore.setOpenMode("100");
			}
			configStore.setFileCount(0);

  			// Outside the first start and outside mode '0', the user is warned, and OK starts
  			// indexing without forcing.
  			if (!init && !"0".equals(configStore.getMode()))
			{
  		        MessageBox mb = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
  		        mb.setText(getString("Info"));
  		        mb.setMessage(getString("CreateIndexDataOptionWarning"));

  		        if (SWT.OK == mb.open())
  		        {
  		        	startIndexing(false,false);
				}
  			}
  		}


		boolean foldersDirtyNow=false;

		if (!"0".equals(configStore.getMode()))
		{
		 foldersDirtyNow=folderList.hasDirty();
		}


  		// Any single changed setting among these is enough for one save.
  		if (!oldTrayProgram.equals(configStore.getTrayProgram())
	   			 ||!oldIndexDir.equalsIgnoreCase(configStore.getIndexDir())
	   			 || (foldersDirtyNow)
	   			 || !oldHotkey.equalsIgnoreCase(configStore.getMainScreenHotkey())
				 || !oldExcludedFileTypes.equalsIgnoreCase(configStore.getExcludedFileType())
				 || (!oldListOrder.equals(configStore.getListOrder()))
				 || (oldAbstractSize!=configStore.getAbstractDisplayLines())
				 || (!oldFixedKeyword.equalsIgnoreCase(configStore.getFixedKeyword()))
				 || (oldCreateIndexInterval!=configStore.getIndexCreateInterval())
				 || (oldCreateIndexTime!=configStore.getIndexCreateTime())
				 || (oldResident!=configStore.getResidentMode())
				 || (oldHotkeyLevel!=configStore.getHotkeyLevel())
				 || (oldAutoShutdown!=configStore.isAutoShutdown())
				 || (!oldFileObject.equalsIgnoreCase(configStore.getFileObject()))
			   	)
		{
  			configStore.save();
  		}

        // The startup link follows the tray setting: it is created in the startup folder, and also
        // in the second shortcut folder when that path is not empty, for a tray program, and
        // deleted from both otherwise.
        String startPath = DesktopUtils.getSpecialFolderPath("Startup");
        String win8StartPath = DesktopUtils.getShortcutFolder();

		boolean trayProgram=("1".equals(configStore.getTrayProgram()));
        if (trayProgram)
        {
        	createStartupShortcut(startPath, "search.ico");

        	if (!win8StartPath.isEmpty())
        	{
                createStartupShortcut(win8StartPath, "searchWin8.PNG");
        	}
        	System.out.println("tray program, create shortcut");
        }
        else
        {
        	deleteStartupShortcut(startPath);
        	if (!win8StartPath.isEmpty())
        	{
        		deleteStartupShortcut(win8StartPath);
        	}
        	System.out.println("not tray program, delete shortcut");
        }

	    return true;
	}

    private static void deleteStartupShortcut(String startPath) {
        String linkPath = DesktopUtils.joinPath(startPath, "searchplusplus.desktop");

        File f=new File(linkPath);
    	if(f.exists())
    	{
    		FileUtils.deleteQuietly(f);
    	}
	}


	/**
	 * Replaces any old link file with one that points at start.sh in the parent of the working
	 * directory, with its icon taken from the working directory. Failures are only printed.
	 */
	private static void createStartupShortcut(String startPath, String iconName) {
		try {
	        String linkPath = DesktopUtils.joinPath(startPath, "searchplusplus.desktop");

	        File f=new File(linkPath);
	    	if(f.exists())
	    	{
	    		FileUtils.deleteQuietly(f);
	    	}

			String workDir = new File(".").getCanonicalPath();
			String iconPath = DesktopUtils.joinPath(workDir, iconName);
			String exePath = DesktopUtils.joinPath(new File("..").getCanonicalPath(), "start.sh");

			DesktopUtils.createShortcut(exePath, workDir, linkPath, iconPath,
					"SearchPlusPlus link");
		} catch (Exception ex) {
			DesktopUtils
					.printMessage("failed in copy file to startup folder."
							+ ex.getMessage());
		}
	}

	/**
	 * The flag is set at once on the calling thread, and the caller's method name is printed:
	 * stack entry 2, since entry 0 is getStackTrace and entry 1 is this method. StopSignalTask is
	 * then posted so the UI catches up later.
	 */
	public static void setStopSignal(boolean signal) {
		try {
			stopSignal = signal;

			String methodName = Thread.currentThread().getStackTrace()[2]
					.getMethodName();
			System.out.println("stop = " + signal + ", methodName = "
					+ methodName);

			Display.getDefault().asyncExec(new StopSignalTask(signal));
		} catch (Exception ex) {
			ex.printStackTrace();
			DesktopUtils
					.printMessage("SetStopSignal:" + ex.getMessage());
		}
	}

	/**
	 * Only when migrateFolders accepts the change is it saved, and indexDir/indexTime is moved to
	 * indexDir/now/migratedIndex; for example index time 123, a current time of 456 and the name m
	 * move dir/123 to dir/456/m. Any failure is printed and ignored.
	 */
	private static void migrateIndexData() {
		try {
			if (!configStore.migrateFolders(folderList,	getString("migratedIndex"))) {
				return;
			}

			configStore.save();

			String oldIndexPath = DesktopUtils.joinPath(configStore.getIndexDir(), String
					.valueOf(configStore.getIndexTime()));
			Date now = new Date();
			long newEpoch = now.getTime();
			String newIndexPath = DesktopUtils.joinPath(DesktopUtils.joinPath(
					configStore.getIndexDir(), String
					.valueOf(newEpoch)), getString("migratedIndex"));

			FileUtils.moveDirectory(new File(oldIndexPath), new File(
					newIndexPath));
		} catch (Exception ex) {
			DesktopUtils.printMessage(" migrateIndexData: "
					+ ex.getMessage());
		}
	}

	/**
	 * Properties files are read from the working directory. If loading fails, the failure is
	 * printed and the properties are left empty or half filled, and getString then fails for every
	 * key that is missing.
	 */
	private static void loadLanguage() {
		String lang = configStore.getLanguage();
		langProperties = new Properties();
		try {
			if ("0".equals(lang))
			{
				langProperties.load(new FileInputStream("chinese.properties"));
			} else if ("1".equals(lang)) {
				langProperties.load(new FileInputStream("japanese.properties"));
			} else if ("2".equals(lang)) {
				langProperties.load(new FileInputStream("english.properties"));
			} else if ("3".equals(lang)) {
				langProperties.load(new FileInputStream("chinese_FT.properties"));
			}
			else
			{//default english
				langProperties.load(new FileInputStream("english.properties"));
			}
		} catch (Exception ex) {
			DesktopUtils.printMessage("initlanguage:"
					+ ex.getLocalizedMessage());
		}
	}

	/**
	 * A non-empty license code that passes checkLicense wins. Otherwise negative trial days mean
	 * overdue, and zero or more mean the trial period. main calls this several times, and each
	 * call runs the check again.
	 */
	static LicenseStatus getLicenseStatus() {
		String licCode = configStore.getLicenseCode();
		if (!licCode.isEmpty()) {
			if (configStore.checkLicense(licCode)) {
                return LicenseStatus.VALID_LICENSE;
			}
		}

		if (configStore.getTrialDays() < 0) {
			return LicenseStatus.TRIAL_OVERDUE;
		}

		return LicenseStatus.TRIAL_PERIOD;
	}

	/**
	 * Shows the abstract view marked with the search terms. Nothing happens in filename mode or
	 * with an empty keyword. ' AND' and ' OR' are cut out first, so "a" AND "b" becomes "a" "b"
	 * before SearchIndex looks for those keys in the file.
	 */
	public final void onOpenAbstractText(String path) {
		try {
			if (!textSearchEnabled) {
				return;
			}

			if (searchKeyword.isEmpty()) {
				return;
			}

			String terms = searchKeyword.replace(" AND", "").replace(" OR", "");

			KeyMatch[] matchingKeys = SearchIndex
					.findKeys(path, terms);

			lineNoButton.setEnabled(true);
			fontSizeSpinner.setVisible(true);
			fontSizeLabel.setVisible(true);


			contentViewer.showAbstract(path, matchingKeys, SearchIndex.countKeys(path), selectedFolderName);
		} catch (Exception ex) {
			DesktopUtils.printMessage("OnOpenAbstractText:"
					+ ex.getMessage());
		}
	}

	/**
	 * Two separate cases. Content mode with a keyword shows the text with its matches. Filename
	 * mode shows the text without marks, but only when the first selected row has an extension
	 * from isTextFileSelected's list. Content mode with an empty keyword shows nothing.
	 */
	@Override
	public final void onClickFileText(String path) {
		DesktopUtils.printMessage("OnclickFileText-start");
		try {
			if (textSearchEnabled && !searchKeyword.isEmpty()) {
				String terms = searchKeyword.replace(" AND", "").replace(" OR", "");
				KeyMatch[] matchingKeys = SearchIndex
						.findKeys(path, terms);

				lineNoButton.setEnabled(true);
				fontSizeSpinner.setVisible(true);
				fontSizeLabel.setVisible(true);

				contentViewer.setShowLineNo(lineNoButton.getSelection());
				DesktopUtils
						.printMessage("OnclickFileText-setShowLineNO");

				contentViewer.showText(path, matchingKeys, SearchIndex
						.countKeys(path), selectedFolderName);
			}

			// isTextFileSelected checks the table's first selected row and not path; the two are
			// the same when the call comes from openSelectedFileText.
			if (!textSearchEnabled && isTextFileSelected()) {

					lineNoButton.setEnabled(true);
					fontSizeSpinner.setVisible(true);
					fontSizeLabel.setVisible(true);
					contentViewer.setShowLineNo(lineNoButton.getSelection());

					contentViewer.showText(path, null, SearchIndex
							.countKeys(path), selectedFolderName);
				}

			} catch (Exception ex) {
				DesktopUtils.printMessage("OnclickFileText:"
						+ ex.getMessage());
			}

	}

	/**
	 * Icon view: like the abstract view it needs content mode and a keyword, but it turns line
	 * numbers off.
	 */
	@Override
	public final void onClickIcon(String path) {
		try {
			if (!textSearchEnabled) {
				return;
			}

			if (searchKeyword.isEmpty()) {
				return;
			}

			String terms = searchKeyword.replace(" AND", "").replace(" OR", "");

			KeyMatch[] matchingKeys = SearchIndex
					.findKeys(path, terms);

			lineNoButton.setEnabled(false);
			fontSizeSpinner.setVisible(true);
			fontSizeLabel.setVisible(true);

			contentViewer
					.showIcon(path, matchingKeys, selectedFolderName);
		} catch (Exception ex) {
			DesktopUtils.printMessage("OnclickIcon:" + ex.getMessage());
		}
	}

	/**
	 * May be called from any thread; the path and flag travel in SearchRequestTask to the UI
	 * thread.
	 */
	@Override
	public final void requestSearch(String path, boolean forceSearch) {

		Display.getDefault().asyncExec(new SearchRequestTask(this,forceSearch,path));
	}


	/**
	 * Posts RefreshCurrentTask to the UI thread with the given flag.
	 */
	@Override
	public final void refreshCurrent(boolean isCurrent) {
			Display.getDefault().asyncExec(new RefreshCurrentTask(this, isCurrent));
	}

    private static String escapeUnicode(String input) {

        StringBuilder b = new StringBuilder(input.length());

        Formatter f = new Formatter(b);

        for (char c : input.toCharArray()) {

            if (c < 128) {

                b.append(c);

            } else {

                    f.format("\\u%04x", (int) c);

            }

        }

        return b.toString();

    }

	/**
	 * Only a tray program whose shell exists and is hidden is brought back; restoreWindow still
	 * waits for mainReady.
	 */
	@Override
	public final void activateFromTray() {
    	boolean trayProgram=("1".equals(configStore.getTrayProgram()));
        if (trayProgram && mainShell != null && !mainShell.isVisible())
        {
    		instance.restoreWindow();
        }
	}

	/**
	 * Example: three selected rows show 3 followed by the fileselected text.
	 */
	@Override
	public final void showSelectedCount()
	{
    	int selectedCount=resultTable.getSelection().length;
    	if (!statusLabel.isDisposed()) {
	        statusLabel.setText(selectedCount + getString("fileselected"));
	    }
	}

	/**
	 * The file buttons, including find next and previous, are on only while at least one row is
	 * selected.
	 */
	@Override
	public final void updateSelection() {
		showSelectedCount();
		setFileButtonsEnabled(resultTable.getSelectionCount() > 0);
	}

	/**
	 * In content mode, with a single search term (no space and not an empty quoted term),
	 * supported files open at the term. The term loses its surrounding quotes first. PDF files go
	 * to the default reader with /A search=term, while Word, PowerPoint and Excel files go to the
	 * DesktopUtils highlight helpers. In every other case, or when a helper returns false,
	 * Program.launch opens the file normally.
	 */
	@Override
	public final void onClickFileDetail(String path, boolean isLuceneSupport) {
		try {
			boolean isOpened = false;

			if (textSearchEnabled && isLuceneSupport) {
				// A key with a space, such as "a" AND "b", is never highlighted; the file just
				// opens.
				if (searchKeyword != null
						&& !searchKeyword.contains(" ")
						&& !searchKeyword.equals("\"\"")) {
					String searchKeyTemp = searchKeyword;
					if (searchKeyTemp.startsWith("\"")
							&& searchKeyTemp.endsWith("\"")) {
						searchKeyTemp = searchKeyword.substring(1,
								searchKeyword.length() - 1);
					}

					// A PDF counts as opened as soon as exec is called. If exec throws, the catch
					// prints the error and the file is not opened some other way.
					if (DesktopUtils.endsWithIgnoreCase(path, "pdf")) {
						isOpened = true;

						String pdfReader = DesktopUtils.getDefaultPdfViewer();
						String[] execStr = { pdfReader, "/A",
								"search=" + searchKeyTemp, path };
						if (pdfReader.toLowerCase().endsWith("acrord32.exe")
								|| pdfReader.toLowerCase().endsWith(
										"acrobat.exe")) {
							execStr = new String[] { pdfReader, "/A",
									"search=" +

									escapeUnicode(searchKeyTemp), path };
						}
						Runtime.getRuntime().exec(execStr);
					} else if (DesktopUtils.endsWithIgnoreCase(path, "doc") || DesktopUtils.endsWithIgnoreCase(
							path, "docx")) {
						isOpened = DesktopUtils.highlightInWord(
								path, searchKeyTemp);
					} else if (DesktopUtils.endsWithIgnoreCase(path, "ppt") || DesktopUtils.endsWithIgnoreCase(
							path, "pptx")) {
						isOpened = DesktopUtils.highlightInPowerPoint(
								path, searchKeyTemp);
					} else if (DesktopUtils.endsWithIgnoreCase(path, "xls") || DesktopUtils.endsWithIgnoreCase(
							path, "xlsx")) {
						isOpened = DesktopUtils.highlightInExcel(
								path, searchKeyTemp);
					}
				}
			}
			if (!isOpened) {
				Program.launch(path);
			}
		} catch (Exception ex) {
			DesktopUtils.printMessage("OnclickFileDetail:"
					+ ex.getMessage());
		}
	}

	/**
	 * Returns whether the path passed the filter; searchFilename counts only the results that
	 * pass. Only passing results are sent to the UI thread.
	 */
	@Override
	public final boolean addResult(KeyValuePair pair, boolean isCurrent) {
		selectedItem = pair;
		boolean result = matchesFilter(pair.value);

		if (result) {
			Display.getDefault().syncExec(new AddResultTask(this, isCurrent));
		}

		return result;
	}

	/**
	 * Keeps a path unless a type or date filter rules it out. Any exception, including one from a
	 * null filterSettings, is printed and leaves the result as it was at that point.
	 */
	private static boolean matchesFilter(String path) {
		boolean result = true;
		try {
			if (filterSettings.byType) {

				String fileExt = DesktopUtils.getFileExtension(path);
				// Example: with pdf and txt ticked, the list is *.pdf;*.txt; and an extension of
				// pdf becomes pdf;, which the list contains. A path without an extension gives
				// just ; and is dropped whenever a type list exists.
				fileExt = fileExt + ";";

				FilterSettings settings = filterSettings;
				StringBuffer types = new StringBuffer();
				String fileTypesForSearch;
				if (settings.byType) {
					if (settings.xlsx) {
						types.append("*.xlsx;");
					}
					if (settings.xls) {
						types.append("*.xls;");
					}
					if (settings.doc) {
						types.append("*.doc;");
					}
					if (settings.docx) {
						types.append("*.docx;");
					}
					if (settings.pptx) {
						types.append("*.pptx;");
					}
					if (settings.ppt) {
						types.append("*.ppt;");
					}
					if (settings.pdf) {
						types.append("*.pdf;");
					}
					if (settings.wri) {
						types.append("*.wri;");
					}
					if (settings.txt) {
						types.append("*.txt;");
					}
					if (settings.csv) {
						types.append("*.csv;");
					}
					if (settings.html) {
						types.append("*.htm;*.html;");
					}
					if (settings.rtf) {
						types.append("*.rtf;");
					}
					if (settings.other) {
						types.append(settings.otherTypes);
					}
					// Other types are appended as typed, and a final ';' is added when it is
					// missing, so the last type can match as well.
					String typeList = types.toString();
					if (!typeList.isEmpty() && !typeList.endsWith(";")) {
						typeList = typeList + ";";
					}
					fileTypesForSearch = typeList;
				} else {
					fileTypesForSearch = "";
				}

				// If type filtering is on but no type is ticked, the list is empty and every file
				// passes the type check.
				if (!fileTypesForSearch.isEmpty()) {
					if (";".equals(fileExt)) {
						result = false;
					} else if (!fileTypesForSearch.contains(fileExt)) {
						result = false;
					}
				}

			}

			// Months are passed straight to Calendar.set, which counts January as 0. Both bounds
			// are midnight at the start of their day, and the range includes both ends.
			if (result && filterSettings.byDate) {

				File file = new File(path);

				Calendar c = Calendar.getInstance();
				c.set(filterSettings.fromYear, filterSettings.fromMonth, filterSettings.fromDay, 0, 0, 0);
				long startTime = c.getTimeInMillis();

				Calendar c2 = Calendar.getInstance();
				c2.set(filterSettings.toYear, filterSettings.toMonth, filterSettings.toDay, 0, 0, 0);
				long endTime = c2.getTimeInMillis();

				// A file that no longer exists skips the date test and keeps the result of the
				// type test.
				if (file.exists()) {

	                long time = DesktopUtils.getModifiedTime(file);

					if (time >= startTime && time <= endTime) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		} catch (Exception e) {
			DesktopUtils.printMessage("Filter:" + e.getMessage());
		}
		return result;
	}

	/**
	 * The field stopSignal holds the stop flag. True means stopped or
	 * idle, false means a search or index run is going. isStopped, updateSearchButtonText and
	 * setStopSignal all read it this way.
	 */
	@Override
	public final boolean isStopped() {
		return stopSignal;
	}

	@Override
	public final void stop() {
		setStopSignal(true);
	}


	/**
	 * Reads stopSignal: Search while stopped, Pause while a run is going. It touches the button,
	 * so it must run on the UI thread.
	 */
	static void updateSearchButtonText() {
		if (stopSignal) {

			if (!searchButton.isDisposed()) {
				searchButton.setText(getString("Search"));
			}
		} else {
			if (!searchButton.isDisposed()) {
				searchButton.setText(getString("Pause"));
			}
		}
	}


	/**
	 * The status text is built on the calling thread from the language file and shown later by the
	 * posted task; the two methods below work the same way.
	 */
	public final void onCreateCurrentImage(String path) {
		String statusText=getString("CreateCurrentImage")+path;
    	Display.getDefault().asyncExec(new CreateImageStatusTask(this, statusText));
	}

	@Override
   	public final void onBeginNonRealTimeIndexing() {
		String statusText=getString("BeginNonRealTimeIndexing");
    	Display.getDefault().asyncExec(new NonRealTimeStatusTask(this, statusText));
	}

	@Override
	public final void onReadingFile(String path) {
		String statusText=getString("ReadingFile")+path;
    	Display.getDefault().asyncExec(new ReadingFileStatusTask(this, statusText));
	}


	/**
	 * Runs after an index is built. With searchExistIndex false and real text in the field (not
	 * blank and not the placeholder), it prepares the new index for the selected set and searches
	 * it with action 0; in every other case it only raises stopSignal. indexOption is fixed at 0,
	 * so the index name always comes from folderList.
	 */
	void reloadResults(boolean searchExistIndex) {

		// The field belongs to the UI thread, so its text is read through syncExec into
		// pendingText before the check below.
		Display.getDefault().syncExec(new ReadSearchTextTask(this));

		if (!searchExistIndex && !pendingText.trim().isEmpty() && !getString("TextInit").equals(pendingText)) {
			indexAction = 0;

			int indexOption = 0;
        	long createTime = configStore.getIndexTime();
        	String indexName="";
        	if (indexOption==0)
        	{
        		indexName=folderList.getIndexName();
        	}

  			SearchIndex.prepare(configStore, createTime,
					indexOption, folderList, indexName);
  			startSearch(pendingText, indexAction);
  			return;
		}
		// Nothing to search: the run ends here, and the button returns to Search through
		// StopSignalTask.
		setStopSignal(true);
	}

	/**
	 * SearchIndex.publish gets the current time in ms, and that value is also stored as the index
	 * time that triggerSearch and prepareSearch use to find the index folder. Example: finishing
	 * at 456 means later searches look under indexDir/456.
	 */
	public final void onIndexCreated(ResidentMode mode, boolean searchExistIndex) {
		SearchIndex.reset();

	  	Date now = new Date();
		long newEpoch=now.getTime();
		SearchIndex.publish(configStore, newEpoch);

		configStore.setIndexTime(newEpoch);
		reloadResults(searchExistIndex);
	}

	/**
	 * Same publishing as onIndexCreated, but the follow-up work runs on the UI thread through
	 * IndexFinishedTask instead of on the calling thread.
	 */
	public final void onIndexCreatedAsync(ResidentMode mode, boolean searchExistIndex) {
		SearchIndex.reset();

		Date now = new Date();
		long newEpoch=now.getTime();
		SearchIndex.publish(configStore, newEpoch);
		configStore.setIndexTime(newEpoch);

		Display.getDefault().asyncExec(new IndexFinishedTask(this, searchExistIndex, mode));
	}

	/**
	 * Keeps the set name for the viewer calls, then setResultCount ends the run.
	 */
	@Override
	public final void onSearchFinished(int result, String selectedFolder) {
		selectedFolderName = selectedFolder;
		setResultCount(result);
	}


	/**
	 * resetItem is left out on purpose: it follows the filter state instead, set by prepareSearch
	 * and showFilterDialog.
	 */
	static void setToolbarEnabled(boolean enabled) {
		sortFileAscItem.setEnabled(enabled);
		sortFileDescItem.setEnabled(enabled);
		sortTimeDescItem.setEnabled(enabled);
		sortTimeAscItem.setEnabled(enabled);
		sortTypeAscItem.setEnabled(enabled);
		sortTypeDescItem.setEnabled(enabled);
		separatorItem.setEnabled(enabled);
		filterItem.setEnabled(enabled);
	}

	/**
	 * Storing the count comes first so ResultCountTask reads the new value; raising stopSignal
	 * marks the run as over.
	 */
	private void setResultCount(int count) {
		resultCount = count;
		setStopSignal(true);
		Display.getDefault().asyncExec(new ResultCountTask(this));
	}

	/**
	 * The label is handed over in currentText, and the flag goes to the task.
	 */
	@Override
	public final void showStatus(String label, boolean currentImage) {
		currentText = label;
		Display.getDefault().asyncExec(new StatusTask(this, currentImage));
	}

	@Override
	public final void showPercent(String percent) {
		currentText = percent;
		Display.getDefault().asyncExec(new PercentTask(this));
	}


	/**
	 * The status text goes into currentText; the percent, code and flag travel in ProgressTask.
	 */
	@Override
	public final void showProgress(final String status, final int percent, int code,
			boolean asynchronousState) {
		currentText = status;
		Display.getDefault().asyncExec(new ProgressTask(this,
						asynchronousState, code, percent));
	}


	/**
	 * Posts ScrollResultTask with the index to the UI thread.
	 */
	@Override
	public final void scrollToResult(int index) {
		Display.getDefault().asyncExec(new ScrollResultTask(this, index));
	}



  /**
   * True when the first selected row's column 0 has an extension from this list, ignoring case; no
   * selection, or an empty first row, gives false.
   */
  static boolean isTextFileSelected()
  {
  	boolean result=false;

  	TableItem[] items;
  	if (resultTable!=null && (items=resultTable.getSelection())!=null && items.length!=0 && items[0]!=null
  			&& !items[0].getText().isEmpty())
  	{
  		String path = items[0].getText();

        if ("xls".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"xlsx".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"doc".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"docx".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"ppt".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"pptx".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"csv".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"txt".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"wri".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"log".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"pdf".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"java".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"cpp".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"c".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"html".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"htm".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"rtf".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"xml".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"css".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"cxx".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"properties".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"bat".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"h".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"vsd".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"config".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"msg".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"jtd".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"jtdc".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"jfw".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"xdw".equalsIgnoreCase(DesktopUtils.getFileExtension(path)) ||
        	"xps".equalsIgnoreCase(DesktopUtils.getFileExtension(path))

        ) {
            result = true;
        }
  	}

  	return result;
  }

	/**
	 * True when path1 belongs before path2. Name orders compare file names ignoring case and need
	 * both paths to be existing files; type orders compare extensions; time orders compare
	 * modification times and need both files to exist. An unmet condition, an unknown order or an
	 * exception gives false, which leaves the row where it is. Example: sortFileAsc with b.txt and
	 * A.txt gives false.
	 */
	private static boolean isOrderedBefore(String order, String path1,
			String path2) {
		boolean result = false;
		try {
			if (sortFileDesc.equals(order)) {
				File file1 = new File(path1);
				File file2 = new File(path2);

				if (file1.isFile() && file2.isFile()
						&& file1.getName().compareToIgnoreCase(file2.getName()) > 0) {
					result = true;
				}
			}else if (sortFileAsc.equals(order)) {
				File file1 = new File(path1);
				File file2 = new File(path2);

				if (file1.isFile() && file2.isFile()
						&&file1.getName().compareToIgnoreCase(file2.getName()) < 0) {
					result = true;
				}
			} else if (sortTypeAsc.equals(order)) {

				if (DesktopUtils.getFileExtension(path1).compareToIgnoreCase(
						DesktopUtils.getFileExtension(path2)) < 0) {
					result = true;
				}
			} else if (sortTypeDesc.equals(order)) {
				if (DesktopUtils.getFileExtension(path1).compareToIgnoreCase(
						DesktopUtils.getFileExtension(path2)) > 0) {
					result = true;
				}
			}

			else if (sortTimeAsc.equals(order)) {
				File file1 = new File(path1);
				File file2 = new File(path2);

				if (file1.exists() && file2.exists() && DesktopUtils.getModifiedTime(file1) < DesktopUtils.getModifiedTime(file2)) {
					result = true;
				}
			} else if (sortTimeDesc.equals(order)) {
				File file1 = new File(path1);
				File file2 = new File(path2);
				if (file1.exists() && file2.exists() && DesktopUtils.getModifiedTime(file1) > DesktopUtils.getModifiedTime(file2)) {
					result = true;
				}
			}
		} catch (Exception ex) {
			DesktopUtils.printMessage("compare:" + ex.getMessage());
		}
		return result;
	}

	/**
	 * Reuses the existing object when there is one, so code that holds filterSettings sees the
	 * reset.
	 */
	public static void initFilterSettings() {
		if (filterSettings == null) {
			filterSettings = new FilterSettings();
		}
		filterSettings.reset();
	}



    /**
     * Filename search: lists every file under the selected set's folders through the command shell
     * and keeps the lines that pass the folder and exclude lists and contain the keyword in the
     * file name. Each kept line goes through addResult, so the type and date filters apply as
     * well, and listing stops after getMaxResults passing files.
     */
    private void searchFilename() {
        try {
            resultTable.removeAll();
            contentViewer.setText("");

            int count = 0;

            int selIndex=folderList.getSelectedIndex();
            String folders = folderList.getFolders(selIndex);
            String excludeFolders=folderList.getExcludes(selIndex);
            // the keyword is matched on each listed file below
            String execCode = "cmd /C dir \"" + folders
                    + "\" /b /a-d /s";
            // quote each folder of the list separately
            String command = execCode.replaceAll(";", "\";\"");

            // Example: folders D:\a;D:\b give cmd /C dir "D:\a";"D:\b" /b /a-d /s, which prints
            // bare full paths of files only, recursing into subfolders.
            Process process = Runtime.getRuntime().exec(command);
            // The output is decoded as Shift_JIS, so names in other encodings may not match the
            // keyword.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), "Shift_JIS"));

            String line = null;

            while ((line = reader.readLine()) != null) {
                String[] checkFolders = folders.split(";");
                String[] checkExcludeFolders= null;
                if (!excludeFolders.isEmpty())
                {
                	checkExcludeFolders=excludeFolders.split(";");
                }

                // Folder and exclude lists are split again for every line; an empty exclude
                // setting passes null.
                if (!DesktopUtils.matchesFilterLists(line, checkFolders,
    				checkExcludeFolders) || !DesktopUtils.fileNameContains(line, searchKeyword)) {
                	continue;
                }

                KeyValuePair pair = new KeyValuePair();

                pair.value = line;
                pair.key = " ";

                // The current stopSignal value is passed as isCurrent.
                if (!addResult(pair, stopSignal))
                {
                	continue;
                }

                count++;
                // The status line shows each kept path only for a tray program, but update is
                // called every time.
                if (!statusLabel.isDisposed() && "1".equals(configStore.getTrayProgram())) {
                    statusLabel.setText(line);
                }
                statusLabel.update();

                // Example: with a maximum of 500, the 500th passing file ends the loop, and the
                // count of 500 is then reported.
                if (count >= configStore.getMaxResults()) {
                    break;
                }
            }
            reader.close();
            setResultCount(count);
        } catch (Exception e) {
	        DesktopUtils.printMessage("SearchFilenameMenu:"+e.getMessage());
        }
    }

	@Override
	public final String get(String key) {
		return getString(key);
	}

	/**
	 * Every key used must exist in the loaded file; an absent key makes get return null, and
	 * toString then throws a NullPointerException.
	 */
	static String getString(String key) {
		return langProperties.get(key).toString();
	}

	/**
	 * Requests arriving before main has built the window are dropped rather than queued.
	 */
	@Override
	public final void restoreWindow() {
		if (!mainReady) {
			return;
		}
		  Display.getDefault().asyncExec(new RestoreWindowTask(this));
	}

    @Override
    public final void setCurrentImage(String currentImage) {
        currentImagePath = currentImage;
    }

	/**
	 * View types 1, 2 and 3 show the find next and previous buttons; any other type hides them.
	 */
	@Override
	public final void setViewType(int type) {
		if (type==2 || type==3 || type==1)
		{
		    findNextButton.setVisible(true);
		    findPrevButton.setVisible(true);
		}
		else
		{
		    findNextButton.setVisible(false);
		    findPrevButton.setVisible(false);
		}
	}

    // checks source and target; throws with a translated message when the copy cannot be done
    private static  void checkCopySource(File src, File targetDirectory, boolean isFile) throws IOException {
        // Make sure src exists
        if (src==null)
        {
            // Checks run in a fixed order and the first failure decides the message: source
            // present, source kind (file or folder according to isFile), target present, folder
            // and writable, same file, a name clash in the target, and finally a test write.
            throw new IOException(getString("customize_src_null"));
        }

        if (!src.exists()) {
            throw new IOException(getString("customize_src_not_exist"));
        }

        if (isFile)
        {
            // src must be a file
	        if (src.isDirectory()) {
	            throw new IOException(getString("customize_src_is_directory"));
	        }

        }
        else
        {
	        if (!src.isDirectory()) {
	            throw new IOException(getString("customize_src_not_directory"));
	        }
        }

        // valid destination
        if (targetDirectory==null)
        {
            throw new IOException(getString("customize_dest_null"));
        }

        if (!targetDirectory.exists()) {
            throw new IOException(getString("customize_dest_not_exist"));
        }

        if (!targetDirectory.isDirectory()) {
            throw new IOException(getString("customize_dest_not_directory"));
        }

        if (!targetDirectory.canWrite()) {
            throw new IOException(getString("customize_dest_not_writable"));
        }

        // Example: r.txt copied into /b is checked as /b/r.txt, and a source that already sits in
        // /b fails as the same file.
        File newTarget=new File(targetDirectory, src.getName());
        if (src.getCanonicalPath().equals(newTarget.getCanonicalPath())) {
            throw new IOException(getString("customize_src_dest_same"));
        }
        if (newTarget.exists()) {
            if (!newTarget.canWrite())
            {
                throw new IOException(getString("customize_destFile_exist_readonly"));
            }
            else
            {
                // The conflict handlers compare the exception message with this exact text to tell
                // a name clash from any other failure, so the message must stay the plain
                // getString value.
                throw new IOException(getString("customize_destFile_exist"));
            }

        }
        else
        {
            // try to create the target once to see whether it can be written
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(newTarget);
            } catch (FileNotFoundException e) {
                DesktopUtils.printMessage(e.getMessage());
                throw new IOException(getString("customize_access_denied"));
            }
            // The test file is deleted again, so the real copy does not find a file of that name.
            fos.close();
            newTarget.delete();
        }
    }

	/**
	 * Runs on the calling thread. A false result from deleteQuietly shows DeleteFailedTask, and an
	 * exception shows DeleteErrorTask; in both cases the caller waits under syncExec until the UI
	 * thread has run the task.
	 */
	public static void deleteFileAsync(File file) {
		try {
	        if (FileUtils.deleteQuietly(file))
	        {
	        	return;
	        }
	        else
	        {
	        	Display.getDefault().syncExec(new DeleteFailedTask());
	        }

		} catch (Exception ex) {
            DesktopUtils.printMessage(ex.getMessage());
            Display.getDefault().syncExec(new DeleteErrorTask(ex));
		}
	}


    // returns a free name like "name(n).ext" in the target folder
    private static String nextAvailableName(String srcFile,String targetDir) {

        // Example: /a/report.txt into /b gives /b/report(1).txt. If that exists, the next pass
        // reads report(1), raises the number to 2 and tries /b/report(2).txt, and so on until a
        // free path is found.
        String newName = srcFile;
        String baseName=null;
        String suffix=null;

        String targetFile = null;
        int n=0;
        do
        {
	        baseName = FilenameUtils.getBaseName(newName);
	        suffix = FilenameUtils.getExtension(newName);

	        // Only a name ending in '(...)' is renumbered. A non-numeric part such as notes(x) is
	        // printed and gets n plus one, where n starts at 0 and carries over from the previous
	        // pass, so notes(x) becomes notes(1).
	        if(baseName.endsWith(")") && baseName.contains("("))
	        {
	            int pos=baseName.lastIndexOf("(");

	            // The text between the last '(' and the final ')' is taken as the current number.
	            String num=baseName.substring(pos+1,baseName.length()-1);

	            try
	            {
		            n=Integer.valueOf(num);
		            n++;
	            }
	            catch(Exception e)
	            {
	            	DesktopUtils.printMessage(e.getMessage());
		            n++;
	            }

	            targetFile=baseName.substring(0,pos)+"("+n+")";

	        }
	        else
	        {
	           targetFile=baseName+"(1)";
	        }

	        // The result is always a full path joined with the platform separator. A trailing
	        // separator on the folder is not doubled.
	        if (targetDir.endsWith(File.separator))
	        {
	        	if (suffix.isEmpty())
	        	{
	        		targetFile=targetDir+targetFile;
	        	}
	        	else
	        	{
	                targetFile=targetDir+targetFile+"."+suffix;
	        	}
	        }
	        else
	        {
	        	if (suffix.isEmpty())
	        	{
	        		targetFile=targetDir+File.separator+targetFile;
	        	}
	        	else
	        	{
	                targetFile=targetDir+File.separator+targetFile+"."+suffix;
	        	}
	        }

	        // Each pass starts from the previous candidate, so the number keeps rising until the
	        // loop finds a free path.
	        newName = targetFile;

        }
        while(new File(targetFile).exists());

        return newName;
    }


	// options 11, 21 and 31 overwrite, skip or rename for all files; other values ask the user
	public static int copyFileWithConflict(File srcFile, File targetDir,
			int copyConflictOption) {

		// A passed value of 11, 21 or 31 skips the question. The final value is returned so the
		// caller can give a remembered choice to the next file.
		conflictChoice = copyConflictOption;

		boolean copyToInit = true;
        try {
            String newName=null;
            try {
                checkCopySource(srcFile,targetDir,true);
            } catch (Exception e) {
                DesktopUtils.printMessage(e.getMessage());

                // Only a name clash is handled here; any other failed check shows
                // CopyCheckErrorTask and skips the file.
                if (getString("customize_destFile_exist").equals(e.getMessage()))
                {
                    // 11 leaves copyToInit true, so copyFileToDirectory below overwrites the
                    // existing file.
                    if (11==copyConflictOption)
                    {
                    }
                    else if (21==copyConflictOption)
                    {
                    	copyToInit=false;
                    }
                    else if (31==copyConflictOption)
                    {
                    	copyToInit=false;
                        // Rename: the copy goes to the first free name(n) path, and the plain copy
                        // below is skipped.
                        newName = nextAvailableName(srcFile.getCanonicalPath(),
        						targetDir.getCanonicalPath());

                        FileUtils.copyFile(srcFile, new File(newName));

                    }
                    else
                    {
						// The question runs on the UI thread while this worker waits for it.
						// Afterwards 0 and -1 skip, 1 or 11 overwrite, 2 or 21 skip, and 3 or 31
						// copy under a free name.
						Display.getDefault().syncExec(
								new CopyConflictTask(targetDir, srcFile));
	                    if (conflictChoice==0)
	                    {
                        	copyToInit=false;
	                    }
	                    else if (-1==conflictChoice)
	                    {
	                    	copyToInit=false;
	                    }
	                    else if (1==conflictChoice || 11==conflictChoice)
	                    {
	                    	// overwrite
	                    }
	                    else if (2==conflictChoice || 21==conflictChoice)
	                    {
	                    	copyToInit=false;
	                    }
	                    else if (3==conflictChoice || 31==conflictChoice)
	                    {
	                    	copyToInit=false;

	                        newName = nextAvailableName(srcFile.getCanonicalPath(),targetDir.getCanonicalPath());

	                        FileUtils.copyFile(srcFile, new File(newName));
	                    }
                    }
                }
                else
                {
                	// copyToInit is cleared so the plain copy below does not run after the error
                	// has been shown.
                	copyToInit=false;

            		Display.getDefault().syncExec(new CopyCheckErrorTask(e));
                }
            }

            if (copyToInit) {
				FileUtils.copyFileToDirectory(srcFile, targetDir);
            }

        } catch (Exception ex) {
            DesktopUtils.printMessage(ex.getMessage());

    		Display.getDefault().syncExec(new CopyErrorTask(ex));
        }
        // Any copy failure is shown through CopyErrorTask; the choice is still returned.
        return conflictChoice;
	}

	/**
	 * Same flow as copyFileWithConflict, using moveConflictChoice. Overwriting first deletes the
	 * existing target, because moveFileToDirectory refuses an existing destination; a failed
	 * delete throws deletefailed with the path, which MoveErrorTask shows. Only IOException is
	 * caught at the outer level.
	 */
	public static int moveFileWithConflict(File srcFile, File targetDir,
			int moveConflictOption) {

		moveConflictChoice = moveConflictOption;
		boolean moveToInit = true;
	    try {
            String newName=null;
            try {
                checkCopySource(srcFile,targetDir,true);
            } catch (Exception e) {
                DesktopUtils.printMessage(e.getMessage());

                if (getString("customize_destFile_exist").equals(e.getMessage()))
                {
                    // Overwrite for all files: the existing target is removed first so that the
                    // move below can go ahead.
                    if (11==moveConflictOption)
                    {
                    	File destFile = new File(targetDir, srcFile.getName());
                    	if (!FileUtils.deleteQuietly(destFile))
                    	{
                            throw new IOException(getString("deletefailed")+destFile.getCanonicalPath());
                    	}
                    }
                    else if (21==moveConflictOption)
                    {
                        moveToInit=false;
                    }
                    else if (31==moveConflictOption)
                    {
                    	moveToInit=false;
                        newName = nextAvailableName(srcFile.getCanonicalPath(),targetDir.getCanonicalPath());

                        FileUtils.moveFile(srcFile, new File(newName));

                    }
                    else
                    {

						// As with copying, the worker waits here for the answer and then reads
						// moveConflictChoice.
						Display.getDefault().syncExec(new MoveConflictTask(targetDir, srcFile));
                        if (moveConflictChoice==0)
                        {
                            moveToInit=false;
                        }
                        else if (-1==moveConflictChoice)
                        {
                        	moveToInit=false;
                        }
                        else if (1==moveConflictChoice || 11==moveConflictChoice)
                        {
                        	File destFile = new File(targetDir, srcFile.getName());
                        	if (!FileUtils.deleteQuietly(destFile))
                        	{
                                throw new IOException(getString("deletefailed")+destFile.getCanonicalPath());
                        	}
                        }
                        else if (2==moveConflictChoice || 21==moveConflictChoice)
                        {
                            moveToInit=false;
                        }
                        else if (3==moveConflictChoice || 31==moveConflictChoice)
                        {
                        	moveToInit=false;
                            newName = nextAvailableName(srcFile.getCanonicalPath(),targetDir.getCanonicalPath());

                            FileUtils.moveFile(srcFile, new File(newName));

                        }
                    }
                }
                else
                {
                	moveToInit=false;

					Display.getDefault().syncExec(new MoveCheckErrorTask(e));
                }
            }

            // false means a missing target folder is not created; checkCopySource has already
            // required it to exist.
            if (moveToInit) {
				FileUtils.moveFileToDirectory(srcFile, targetDir, false);
            }

        } catch (IOException ex) {
    		Display.getDefault().syncExec(new MoveErrorTask(ex));
        }
        return moveConflictChoice;
	}


	/**
	 * Checks with isFile false, then copies srcFile into targetDir as a subfolder of the same
	 * name. A failed check shows CopyDirCheckErrorTask, a failed copy shows CopyDirErrorTask, and
	 * both wait under syncExec.
	 */
	public static void copyDirectory(File srcFile, File targetDir) {
        try {
            boolean copyToInit = true;

            try {
                checkCopySource(srcFile,targetDir,false);
            } catch (Exception e) {
                copyToInit = false;

                Display.getDefault().syncExec(new CopyDirCheckErrorTask(e));
            }

            if (copyToInit) {
            	FileUtils.copyDirectoryToDirectory(srcFile, targetDir);
            }

        } catch (IOException ex) {
    		Display.getDefault().syncExec(new CopyDirErrorTask(ex));
        }
	}

	/**
	 * Same checks as copyDirectory. The folder is moved as a subfolder of targetDir, without
	 * creating targetDir, and failures show their own tasks.
	 */
	public static void moveDirectory(File srcFile, File targetDir) {
        try {
            boolean moveToInit = true;
            try {
                checkCopySource(srcFile,targetDir,false);
            } catch (Exception e) {
                moveToInit = false;

                Display.getDefault().syncExec(new MoveDirCheckErrorTask(e));
            }

            if (moveToInit) {
				FileUtils.moveDirectoryToDirectory(srcFile, targetDir, false);
            }

        } catch (IOException ex) {
    		Display.getDefault().syncExec(new MoveDirErrorTask(ex));
        }
	}

	/**
	 * Writes the list-to-viewer weights as 'a:b' and the shell bounds as 'width:height:x:y', the
	 * two formats main reads back at startup, then saves the configuration. Does nothing once the
	 * shell or the sash is disposed.
	 */
	static void saveRatio() {
		if (mainShell != null && !mainShell.isDisposed() && sideSash != null && !sideSash.isDisposed()) {
			System.out.println("save ratio");
			int[] weights = sideSash.getWeights();
			String weightText = String.valueOf(weights[0]) + ":" + String.valueOf(weights[1]);
			configStore.setSashWeights(weightText);
			Rectangle bounds = mainShell.getBounds();
			String boundsText = String.valueOf(bounds.width) + ":" + String.valueOf(bounds.height) + ":"
					+ String.valueOf(bounds.x) + ":" + String.valueOf(bounds.y);
			configStore.setWindowSize(boundsText);
			configStore.save();
		}
	}

	/**
	 * The find buttons follow the selection as well, together with the file operation buttons.
	 */
	static void setFileButtonsEnabled(boolean enabled) {
		copyToButton.setEnabled(enabled);
		moveToButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
		findNextButton.setEnabled(enabled);
		findPrevButton.setEnabled(enabled);
	}

	/**
	 * A selection whose first row has an empty column 0 counts as no selection.
	 */
	private static boolean noFileSelected(TableItem[] items) {
		return items == null || items.length == 0 || items[0] == null || items[0].getText().isEmpty();
	}

	private static void showMustSelectFile() {
		MessageBox mb = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
		mb.setText(getString("ErrorInfo"));
		mb.setMessage(getString("MustSelectFile"));
		mb.open();
	}

	/**
	 * Uses column 0 of the first selected row and passes the highlighting flag to
	 * onClickFileDetail.
	 */
	static void openSelectedFileDetail(boolean isLuceneSupport) {
		TableItem[] items = resultTable.getSelection();
		if (noFileSelected(items)) {
			showMustSelectFile();
			return;
		}
		instance.onClickFileDetail(items[0].getText(0), isLuceneSupport);
	}

	/**
	 * Paths come from column 2 of every selected row. The chosen folder goes to a CopyMoveThread
	 * with true for copying; with nothing selected the noselection message is shown.
	 */
	static void copySelectedFiles() {
		TableItem[] items = resultTable.getSelection();
		if (items != null && items.length != 0) {
			String[] paths = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				paths[i] = items[i].getText(2);
			}
			String targetDir = new DirectoryDialog(mainShell).open();
			CopyMoveThread thread = new CopyMoveThread();
			thread.init(instance, paths, targetDir, true);
			thread.start();
			return;
		}
		showMessage(getString("noselection"), SWT.OK);
	}

	/**
	 * Same as copySelectedFiles, with false so the thread moves the files instead.
	 */
	static void moveSelectedFiles() {
		TableItem[] items = resultTable.getSelection();
		if (items != null && items.length != 0) {
			String[] paths = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				paths[i] = items[i].getText(2);
			}
			String targetDir = new DirectoryDialog(mainShell).open();
			CopyMoveThread thread = new CopyMoveThread();
			thread.init(instance, paths, targetDir, false);
			thread.start();
			return;
		}
		showMessage(getString("noselection"), SWT.OK);
	}

	/**
	 * Paths from column 2 go to a DeleteThread once the question is confirmed; with nothing
	 * selected the noselection message is shown.
	 */
	static void deleteSelectedFiles() {
		TableItem[] items = resultTable.getSelection();
		if (items != null && items.length != 0) {
			// Only OK goes ahead with the delete; Cancel, Escape and closing the question keep the files.
			if (SWT.OK == showMessage(getString("onDeleteFiles"), SWT.OK | SWT.CANCEL)) {
				String[] paths = new String[items.length];
				for (int i = 0; i < items.length; i++) {
					paths[i] = items[i].getText(2);
				}
				DeleteThread thread = new DeleteThread();
				thread.init(instance, paths);
				thread.start();
			}
		} else {
			showMessage(getString("noselection"), SWT.OK);
		}
	}

	/**
	 * Always passes false as init to reloadIndex, so a change that resets the index can offer to
	 * start indexing at once.
	 */
	static boolean showOptionsDialog(Labels t, boolean init) {
		return reloadIndex(t, false);
	}

	/**
	 * Text view of the first selected row, from column 2.
	 */
	static void openSelectedFileText() {
		TableItem[] items = resultTable.getSelection();
		if (noFileSelected(items)) {
			showMustSelectFile();
			return;
		}
		instance.onClickFileText(items[0].getText(2));
	}

	/**
	 * Abstract view of the first selected row, from column 2.
	 */
	static void openSelectedAbstract() {
		TableItem[] items = resultTable.getSelection();
		if (noFileSelected(items)) {
			showMustSelectFile();
			return;
		}
		instance.onOpenAbstractText(items[0].getText(2));
	}

	/**
	 * Only in content mode; the icon view gets column 0 of the first selected row.
	 */
	static void openSelectedIcon() {
		if (textSearchEnabled) {
			TableItem[] items = resultTable.getSelection();
			if (noFileSelected(items)) {
				showMustSelectFile();
				return;
			}
			instance.onClickIcon(items[0].getText(0));
		}
	}

	// insertion sort of the result rows by the given order
	static void sortResults(String order) {
		// Above DesktopUtils.sortWarnLimit rows the user is warned first and may cancel the sort.
		TableItem[] items = resultTable.getItems();
		if (DesktopUtils.sortWarnLimit < items.length) {
			MessageBox mb = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			mb.setText(getString("Info"));
			mb.setMessage(getString("SortMessage"));
			if (SWT.CANCEL == mb.open()) {
				return;
			}
		}
		// Selected rows are remembered by their column 0 text, because moving a row disposes it
		// and creates a new one.
		List<String> picked = new ArrayList<>();
		for (TableItem item : resultTable.getSelection()) {
			picked.add(item.getText(0));
		}
		// Each row is moved to the first earlier position it belongs before. Example with name
		// ascending and rows c, a, b: a moves above c, giving a, c, b; then b moves above c,
		// giving a, b, c.
		for (int i = 1; i < items.length; i++) {
			String text = items[i].getText(0);
			for (int j = 0; j < i; j++) {
				if (isOrderedBefore(order, text, items[j].getText(0))) {
					String[] values = { items[i].getText(0), items[i].getText(1), items[i].getText(2) };
					items[i].dispose();
					// Only the texts of columns 0 to 2 move to the new row, and the items array is
					// read again because its order has changed.
					TableItem item = new TableItem(resultTable, SWT.NONE, j);
					item.setText(values);
					items = resultTable.getItems();
					break;
				}
			}
		}
		// Disposing a row can pass its selection on: select again just the rows that were picked.
		resultTable.deselectAll();
		for (int i = 0; i < items.length; i++) {
			if (picked.contains(items[i].getText(0))) {
				resultTable.select(i);
			}
		}
	}

	/**
	 * Updates the shared settings field by field instead of replacing the object, then searches
	 * again so every new result passes through matchesFilter. Reset becomes available only when a
	 * type or date filter is on.
	 */
	static void showFilterDialog() {
		if (filterSettings == null) {
			filterSettings = new FilterSettings();
			filterSettings.reset();
		}
		FilterDialog dlg = new FilterDialog(mainShell, filterSettings);
		dlg.setTranslator(instance);
		// A cancelled dialog leaves the filters and the current results as they were.
		if (dlg.open()) {
			FilterSettings settings = dlg.getSettings();
			filterSettings.byType = settings.byType;
			filterSettings.xlsx = settings.xlsx;
			filterSettings.xls = settings.xls;
			filterSettings.doc = settings.doc;
			filterSettings.docx = settings.docx;
			filterSettings.ppt = settings.ppt;
			filterSettings.pptx = settings.pptx;
			filterSettings.wri = settings.wri;
			filterSettings.pdf = settings.pdf;
			filterSettings.txt = settings.txt;
			filterSettings.csv = settings.csv;
			filterSettings.html = settings.html;
			filterSettings.rtf = settings.rtf;
			filterSettings.other = settings.other;
			filterSettings.otherTypes = settings.otherTypes;
			filterSettings.byDate = settings.byDate;
			filterSettings.fromYear = settings.fromYear;
			filterSettings.fromMonth = settings.fromMonth;
			filterSettings.fromDay = settings.fromDay;
			filterSettings.toYear = settings.toYear;
			filterSettings.toMonth = settings.toMonth;
			filterSettings.toDay = settings.toDay;
			// triggerSearch does not reset the filter, unlike the Search button path through
			// prepareSearch, so the settings just chosen apply to this run.
			triggerSearch();
			if (filterSettings.byType || filterSettings.byDate) {
				resetItem.setEnabled(true);
			}
		}
	}

	/**
	 * Display name of the mode: '0', '1' and anything else each map to their own language key.
	 */
	static String getModeName() {
		String name;
		if ("0".equals(configStore.getMode())) {
			name = getString("client");
		} else if ("1".equals(configStore.getMode())) {
			name = getString("agent");
		} else {
			name = getString("desktop");
		}
		return name;
	}

	// true when the selected file can be opened with the keyword highlighted
	static boolean canHighlightSelected() {
		// Uses the same conditions as onClickFileDetail's highlighted opening: a selection,
		// content mode, a single term without spaces that is not the empty quoted term, and one of
		// the handled extensions, checked against column 0 of the first selected row.
		TableItem[] items = resultTable.getSelection();
		boolean result = !noFileSelected(items);
		if (result) {
			result = false;
			String text = items[0].getText(0);
			if (textSearchEnabled && searchKeyword != null && !searchKeyword.contains(" ")
					&& !searchKeyword.equals("\"\"")) {
				if (DesktopUtils.endsWithIgnoreCase(text, "pdf") || DesktopUtils.endsWithIgnoreCase(text, "doc")
						|| DesktopUtils.endsWithIgnoreCase(text, "docx") || DesktopUtils.endsWithIgnoreCase(text, "ppt")
						|| DesktopUtils.endsWithIgnoreCase(text, "pptx") || DesktopUtils.endsWithIgnoreCase(text, "xls")
						|| DesktopUtils.endsWithIgnoreCase(text, "xlsx")) {
					result = true;
				}
			}
		}
		return result;
	}

}
