package ui;

import com.github.kwhat.jnativehook.NativeInputEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseMotionListener;

/**
 * The global hotkey's action (MainUI.getActions; DesktopUtils.installKeyHook registers it): by
 * DesktopUtils.hotkeyLevel, read at each event so the options take effect at once, Ctrl plus
 * keyNames[hotkeyIndex] (level 1) or a quick shake of the mouse (level 2) calls the window up.
 */
final class ShortcutAction implements NativeKeyListener, NativeMouseMotionListener {
    /** Direction reversals that make a shake, and the time they must fall in. */
    private static final int SHAKE_TURNS = 4;
    private static final long SHAKE_MS = 1000;
    /** A swing shorter than this (pixels) is no part of a shake. */
    private static final int SHAKE_SPAN = 30;

    KeyHookCallback callback;
    private int lastX;
    private int lastDirection;
    private int span;
    private int turns;
    private long firstTurn;

    @Override
    public void nativeKeyPressed(NativeKeyEvent event) {
        if (DesktopUtils.hotkeyLevel == 1 && callback != null && (event.getModifiers() & NativeInputEvent.CTRL_MASK) != 0
                && event.getKeyCode() == keyCode(DesktopUtils.hotkeyIndex)) {
            callback.restoreWindow();
        }
    }

    @Override
    public void nativeMouseMoved(NativeMouseEvent event) {
        if (DesktopUtils.hotkeyLevel != 2 || callback == null) {
            return;
        }
        int dx = event.getX() - lastX;
        lastX = event.getX();
        if (dx == 0) {
            return;
        }
        int direction = dx > 0 ? 1 : -1;
        if (direction == lastDirection) {
            span += Math.abs(dx);
            return;
        }
        // A reversal: it counts when the swing before it was long enough.
        boolean swing = lastDirection != 0 && span >= SHAKE_SPAN;
        lastDirection = direction;
        span = Math.abs(dx);
        if (!swing) {
            turns = 0;
            return;
        }
        long now = System.currentTimeMillis();
        if (turns == 0 || now - firstTurn > SHAKE_MS) {
            turns = 0;
            firstTurn = now;
        }
        if (++turns >= SHAKE_TURNS) {
            turns = 0;
            callback.restoreWindow();
        }
    }

    /** The JNativeHook key code of keyNames[index] ("F1".."F12", "A".."Z"), -1 when none. */
    private static int keyCode(int index) {
        if (index < 0 || index >= DesktopUtils.keyNames.length) {
            return -1;
        }
        try {
            return NativeKeyEvent.class.getField("VC_" + DesktopUtils.keyNames[index]).getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }
}
