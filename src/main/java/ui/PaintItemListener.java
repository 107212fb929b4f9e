/*
 * Owner-draws each file table cell by column. Column 0 draws the file type icon with a colored
 * band labeled by the extension and records the row's path in the table's currentPath; columns 1
 * and 2 read that path, so they rely on column 0 of the same row being painted first. Column 1
 * draws the file name, the item's page text over up to two lines, and the full path; column 2
 * draws the modified time and size with captions from the table's Labels. Fonts and the icon image
 * are created on each paint and disposed after drawing.
 */
package ui;

import java.io.File;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

@SuppressWarnings("deprecation")
final class PaintItemListener implements Listener
{
	private FileTable table;
	
	//--------------------------------------------------
	//  Constructor
	//--------------------------------------------------
	
	/**
	 * Constructor
	 * @param fileTable File table
	 */
	PaintItemListener(final FileTable fileTable)
	{
		this.table = fileTable;
	}
	
	@Override
	public final void handleEvent(final Event event)
	{
		final TableItem item = (TableItem) event.item;
		
		//-------------------------------
		// File name
		//-------------------------------
		if (event.index == 0)
		{
			// Column 0 text is the path stored there by addItem.
			this.table.currentPath = item.getText(event.index);
			final File file = new File(this.table.currentPath);
			
			String format;
			
			// Directories use "dir" and files without an extension use "nul", so the icon lookup
			// always gets a non-empty format.
			if (file.isDirectory()) { format = "dir"; } 
			else
			{
				format = DesktopUtils.getFileExtension(this.table.currentPath);
				if (format.isEmpty()) { format = "nul"; }
			}
			
			final String imgFile = DesktopUtils.getIconForExtension(format);
			
			final Image image;
			
			final Display display = Display.getDefault();
			
			try
			{
				// Icon image
				try (InputStream in = this.table.getClass().getResource(imgFile).openStream())
				{
					image = new Image(display, in);
				}
				
				event.gc.drawImage(image, event.x + 1, event.y + 1);
				
				// Folder icons get no type band.
				if (!imgFile.equals("newFolder.png"))
				{
					// Get font data
					final FontData[] fontData = event.gc.getFont().getFontData();
					
					final Font currentFont = new Font(Display.getDefault(), fontData);
					
					event.gc.setFont(currentFont);
					
					try
					{
						// Set transparency
						event.gc.setAlpha(204);
					}
					catch (SWTException exception) { DesktopUtils.printMessage(exception.getMessage()); }
					
					// The icon file name picks the band color; ichitaro shares the PDF color, and
					// any icon not listed gets dark gray.
					if (imgFile.equals("newPDF.png")) { event.gc.setBackground(FileTable.pdfColor); }
					else if (imgFile.equals("newDoc.png") || imgFile.equals("newRTF.png")) { event.gc.setBackground(FileTable.docColor); }
					else if (imgFile.equals("newExcel.png") || imgFile.equals("newcsv.png")) { event.gc.setBackground(FileTable.excelColor); }
					else if (imgFile.equals("newHtml.png") || imgFile.equals("xps.png")) { event.gc.setBackground(FileTable.htmlColor); }
					else if (imgFile.equals("newVisio.png")) { event.gc.setBackground(FileTable.visioColor); }
					else if (imgFile.equals("newPpt.png")) { event.gc.setBackground(FileTable.pptColor); }
					else if (imgFile.equals("docuworks.png")) { event.gc.setBackground(FileTable.docuworksColor); }
					else if (imgFile.equals("ichitaro.png")) { event.gc.setBackground(FileTable.pdfColor); }
					else { event.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY)); }
					
					// The band is 20 pixels high across the cell width, with the extension drawn
					// in uppercase white on top.
					event.gc.fillRectangle(event.x + 1, event.y + 1, event.width, 20);
					
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					event.gc.drawText(format.toUpperCase(), event.x + 1, event.y + 1, true);
					
					// Dispose of the current font.
					currentFont.dispose();
				}
				
				// Dispose of the image
				image.dispose();
			}
			catch (Exception exception) { DesktopUtils.printMessage(exception.getMessage()); }
		}
		//-------------------------------
		// Page text
		//-------------------------------
		else if (event.index == 1)
		{
			String text = item.getText(event.index);
			
			// Get font data
			final FontData[] fontData = event.gc.getFont().getFontData();
			
			// The original height is kept so the page text and path return to normal size after
			// the file name is drawn one point larger.
			final float origHeight = fontData[0].height;
			
			fontData[0].height += 1;
			
			final String fileName = DesktopUtils.getFileName(this.table.currentPath);
			
			final Font currentFont = new Font(Display.getDefault(), fontData);
			
			event.gc.setFont(currentFont);
			
			event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
			event.gc.drawText(fileName, event.x + 1, event.y + 1, true);
			
			// Dispose of the current font.
			currentFont.dispose();
			
			event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			
			fontData[0].height = origHeight;
			
			final Font defaultFont = new Font(Display.getDefault(), fontData);
			
			event.gc.setFont(defaultFont);
			
			int pathX = event.x + 1;
			
			int pathY = event.y + 1;
			
			if (!text.isEmpty())
			{
				if (text.startsWith("PageInfoExtracted"))
				{
					// 17 is the length of the "PageInfoExtracted" prefix, so only the text after
					// it is shown.
					text = text.substring(17);
				}
				
				// With h the font height, 100 characters split into chars 0 to 79 at y+2+h and 80
				// to 99 at y+1+2h, with the path at y+3h; shorter text takes one line at y+2+h and
				// the path goes to y+2h.
				if (text.length() > 80)
				{
					event.gc.drawText(text.substring(0, 80), event.x + 1, event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
					event.gc.drawText(text.substring(80, text.length()), event.x + 1, event.y + 1 + 2 * event.gc.getFontMetrics().getHeight(), true);
					pathY = event.y + 3 * event.gc.getFontMetrics().getHeight();
				}
				else
				{
					event.gc.drawText(text, event.x + 1, event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
					pathY = event.y + 2 * event.gc.getFontMetrics().getHeight();
				}
			}
			
			event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
			event.gc.drawText(this.table.currentPath, pathX, pathY, true);
			
			// Dispose of the default font.
			defaultFont.dispose();
		}
		//-------------------------------
		// Modified date
		//-------------------------------
		else if (event.index == 2)
		{
			try
			{
				// Uses currentPath from the last column 0 paint, not this cell's text.
				final File file = new File(this.table.currentPath);
				
				// Get font data
				final FontData[] fontData = event.gc.getFont().getFontData();
				
				final Font currentFont = new Font(Display.getDefault(), fontData);
				
				event.gc.setFont(currentFont);
				
				event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				
				// labels must already be set by setControllers; a null Labels throws a
				// NullPointerException that the catch below prints.
				event.gc.drawText(this.table.labels.get("UpdatedDate") + DesktopUtils.getModifiedTimeText(file), event.x + 1, event.y + 1, true);
				
				event.gc.drawText(this.table.labels.get("Size") + DesktopUtils.getFileSizeText(file), event.x + 1, event.y + 1 + event.gc.getFontMetrics().getHeight(), true);
				
				// Dispose of the current font.
				currentFont.dispose();
			}
			catch (Exception exception) { DesktopUtils.printMessage(exception.getMessage()); }
		}
	}
}
