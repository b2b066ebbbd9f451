package com.dorridex.core.graphics;

import com.dorridex.core.PointerHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas. Pointer events go to the pointer handler when one is set, else to the
 * focused component while it is the top layer, so a layer laid over it takes the taps.
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas {
    /**
     * Set by the Renderer constructor. getTarget locks on it, so it must exist before taps arrive
     * while no pointer handler is set.
     */
    Renderer renderer;
    private static MIDlet midlet;
    private PointerHandler pointerHandler;
    private PointerHandler focusedComponent;

    public GameCanvas() {
        // false keeps key events delivered to the key callbacks.
        super(false);
        this.setFullScreenMode(true);
    }

    public Graphics getGraphics() {
        return super.getGraphics();
    }

    public void setMidlet(MIDlet midlet) {
        // Static so widgets reach the MIDlet without holding the canvas.
        GameCanvas.midlet = midlet;
    }

    /**
     * The MIDlet that shows the canvas, for widgets that put a host screen up for a while.
     */
    public static MIDlet getMidlet() {
        return midlet;
    }

    public void setPointerHandler(PointerHandler pointerHandler) {
        this.pointerHandler = pointerHandler;
    }

    public void setFocusedComponent(PointerHandler component) {
        this.focusedComponent = component;
    }

    private PointerHandler getTarget() {
        if (this.pointerHandler != null) {
            return this.pointerHandler;
        }
        // The same lock that stack changes take, so the top-layer check sees a whole stack.
        synchronized (this.renderer) {
            // The focused component gets taps only while it is topmost. A layer added above it
            // blocks them until it is removed.
            if (this.renderer.getLayers().isEmpty() || this.renderer.getLayers().lastElement() != this.focusedComponent) {
                return null;
            }
        }
        return this.focusedComponent;
    }

    protected void pointerPressed(int x, int y) {
        PointerHandler target = this.getTarget();
        if (target != null) {
            target.pointerPressed(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        PointerHandler target = this.getTarget();
        if (target != null) {
            target.pointerDragged(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        PointerHandler target = this.getTarget();
        if (target != null) {
            target.pointerReleased(x, y);
        }
    }
}
