/*
 * Canvas that draws a single image at its top-left corner and takes that image's size as its
 * preferred size.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows one image, for example the home link.
 */
final class ImageLabel extends Canvas {
	private Image picture;

	ImageLabel(Composite parent, int style) {
		super(parent, style);
		addPaintListener(e -> {
			// A null or disposed image is skipped, so only the background shows.
			if (picture != null && !picture.isDisposed()) {
				e.gc.drawImage(picture, 0, 0);
			}
		});
	}

	void setPicture(Image image) {
		picture = image;
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// With no usable image the size is 0 by 0; an explicit hint wins per axis, so hints
		// DEFAULT and 30 on a 16 by 16 image give 16 by 30.
		Rectangle size = picture == null || picture.isDisposed() ? new Rectangle(0, 0, 0, 0) : picture.getBounds();
		return new Point(wHint == SWT.DEFAULT ? size.width : wHint, hHint == SWT.DEFAULT ? size.height : hHint);
	}
}
