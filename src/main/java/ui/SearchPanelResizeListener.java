package ui;

import org.eclipse.swt.events.ControlAdapter;

/**
 * The search panel's grid lays its row out again by itself when the width changes; its height is
 * kept by MainSashResizeListener, so nothing more is needed here.
 */
final class SearchPanelResizeListener extends ControlAdapter {
}
