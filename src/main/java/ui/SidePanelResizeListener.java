package ui;

import org.eclipse.swt.events.ControlAdapter;

/**
 * The side panel fills its sash by FillLayout, and the sash keeps the list and viewer weights, so
 * a resize needs nothing more here; its height is set by MainSashResizeListener.
 */
final class SidePanelResizeListener extends ControlAdapter {
}
