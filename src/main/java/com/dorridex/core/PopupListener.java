package com.dorridex.core;

/**
 * Told when the close icon of a popup is tapped.
 */
public interface PopupListener {
    /**
     * Takes no arguments, so a listener shared by several popups cannot tell which closed.
     */
    void popupClosed();
}
