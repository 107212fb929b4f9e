/*
 * A three-column SWT table of files with owner-drawn cells. The constructor creates the columns
 * and colors, and setControllers must supply the FileActions and Labels before any events fire,
 * since double-click, Ctrl+A and the date column read them. addItem puts an item's value in
 * columns 0 and 2 and its key in column 1, and addListeners wires the key, mouse and owner-draw
 * listeners and then packs the columns. currentPath is shared state: PaintItemListener sets it
 * while painting column 0 and reads it for columns 1 and 2 of the same row.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

@SuppressWarnings("deprecation")
public final class FileTable extends Table
{
	/**
	 * Path of the row whose column 0 was painted last; empty until the first paint.
	 */
	String currentPath = "";
	FileActions actions;
	Labels labels;
	/**
	 * Filled behind selected rows by EraseItemListener.
	 */
	public Color rowBackground; // Selected row background color
	private Color accentColor;
	
	/**
	 * The type colors are static and reassigned by every FileTable constructor, so all tables
	 * share the latest set; PaintItemListener reads them for the band over each icon.
	 */
	static Color pdfColor;
	
	static Color docColor;
	
	static Color excelColor;
	
	static Color htmlColor;
	
	static Color visioColor;
	
	static Color pptColor;
	
	static Color docuworksColor;
	
	//---------------------------------
	// Destructor
	//---------------------------------
	@Override
	public final void dispose()
	{
		// The widget is disposed first, then the colors; each isDisposed check skips a color
		// already freed, such as a static one disposed by another table.
		super.dispose();
		
		if(!this.rowBackground.isDisposed()) this.rowBackground.dispose();
		if(!this.accentColor.isDisposed()) this.accentColor.dispose();
		if(!FileTable.pdfColor.isDisposed()) FileTable.pdfColor.dispose();
		if(!FileTable.docColor.isDisposed()) FileTable.docColor.dispose();
		if(!FileTable.excelColor.isDisposed()) FileTable.excelColor.dispose();
		if(!FileTable.htmlColor.isDisposed()) FileTable.htmlColor.dispose();
		if(!FileTable.visioColor.isDisposed()) FileTable.visioColor.dispose();
		if(!FileTable.pptColor.isDisposed()) FileTable.pptColor.dispose();
		if(!FileTable.docuworksColor.isDisposed()) FileTable.docuworksColor.dispose();
	}
	
	//---------------------------------
	// Constructor
	//---------------------------------
	public FileTable(final Composite parent, final int style)
	{
		super(parent, style);
		
		this.addColumns();
		
		//---------------------------------
		// Table
		//---------------------------------
		this.rowBackground = new Color(Display.getDefault(), 223, 243, 253);
		this.accentColor = new Color(Display.getDefault(), 0, 146, 220);
		
		FileTable.pdfColor = new Color(null, 234, 75, 81);
		FileTable.docColor = new Color(null, 33, 95, 172);
		FileTable.excelColor = new Color(null, 40, 158, 72);
		FileTable.htmlColor = new Color(null, 18, 172, 243);
		FileTable.visioColor = new Color(null, 41, 82, 188);
		FileTable.pptColor = new Color(null, 239, 88, 35);
		FileTable.docuworksColor = new Color(null, 52, 188, 186);
	}
	
	//--------------------------------------------------
	// Set the controllers
	//--------------------------------------------------
	public final void setControllers(final MainUI actions, final Labels labels)
	{
		// MainUI is stored as the FileActions that DoubleClickListener and SelectAllKeyListener
		// call.
		this.actions = actions;
		this.labels = labels;
	}
	
	//--------------------------------------------------
	// Add columns
	//--------------------------------------------------
	private void addColumns()
	{
		// Enable tooltip
		this.setToolTipText("");
		
		// Visible lines
		this.setLinesVisible(true);
		
		// Columns
		for (int columns = 0; columns < 3; columns++)
		{
			final TableColumn column = new TableColumn(this, SWT.NONE);
			
			// Column 0 holds the file icon, so its width stays fixed.
			if (columns == 0) { column.setResizable(false); }
			
			column.setMoveable(false); // Do not allow user to reorder columns
		}
	}
	
	//--------------------------------------------------
	// Add a list item
	//--------------------------------------------------
	public final void addItem(final KeyValuePair item)
	{
		// Each call appends a new row at the end of the table.
		final TableItem tblItem = new TableItem(this, SWT.NONE);
		
		// Display image for 1st column
		tblItem.setText(0, item.value);
		
		// 2nd column
		tblItem.setText(1, item.key);
		
		// Column 2 repeats the path; PaintItemListener draws the date and size from currentPath
		// rather than this text, and DoubleClickListener reads it for column 1 clicks.
		tblItem.setText(2, item.value);
	}
	
	//--------------------------------------------------
	// Add listeners
	//--------------------------------------------------
	public final void addListeners()
	{
		//--------------------------------------------------
		// Select all (Ctrl+A) 
		//--------------------------------------------------
		this.addKeyListener(new SelectAllKeyListener(this));
		
		//--------------------------------------------------
		// Double click
		//--------------------------------------------------
		this.addMouseListener(new DoubleClickListener(this));
		
		//--------------------------------------------------
		// Measure item
		//--------------------------------------------------
		this.addListener(SWT.MeasureItem, new MeasureItemListener(this));
		
		//--------------------------------------------------
		// Erase item
		//--------------------------------------------------
		this.addListener(SWT.EraseItem, new EraseItemListener(this));
		
		//--------------------------------------------------
		// Paint item
		//--------------------------------------------------
		this.addListener(SWT.PaintItem, new PaintItemListener(this));
		
		// Pack columns
		for (int columns = 0; columns < 3; columns++)
		{
			// Packing after the MeasureItem listener is registered sizes each column from the
			// widths that listener reports.
			this.getColumn(columns).pack();
		}
	}
	//---------------------------------
	// Allow subclassing of this SWT widget
	//---------------------------------
	@Override
	protected final void checkSubclass() { }
}
