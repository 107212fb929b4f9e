/*
 * Adds to FileActions the calls that set the viewer's current image and its view type.
 */
package ui;

public interface ViewerCallback extends FileActions {
    void setCurrentImage(String currentImage);

    void setViewType(int type);
}
