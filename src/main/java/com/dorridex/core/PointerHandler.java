/*
 * A callback that receives a gesture as a press, any drags, then a release.
 */
package com.dorridex.core;

public interface PointerHandler {
    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);
}
