/*
 * Runs an endless paint loop. Each pass, while holding its own lock, it clears the area to black,
 * paints the layers from index 0 upward, then flushes and sleeps 33 ms. Layers added later are
 * drawn over earlier ones, and GameCanvas treats the last layer as the top one when routing taps.
 * width and height start at zero, so setSize() must be called before anything becomes visible.
 */
package com.dorridex.core.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the layer stack, bottom to top, into the canvas about 30 times a second on its own thread.
 * Changes to the stack lock on the renderer, so a frame never sees it half rebuilt.
 */
public class Renderer extends Thread {
    private GameCanvas canvas;
    private Graphics graphics;
    private Vector layers = new Vector();
    private int width;
    private int height;

    public Renderer(GameCanvas canvas, Graphics graphics) {
        this.canvas = canvas;
        this.graphics = graphics;
        // Registers itself so GameCanvas can lock on it while checking the top layer. This must
        // happen before pointer events arrive.
        canvas.renderer = this;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void run() {
        while (true) {
            synchronized (this) {
                this.graphics.setClip(0, 0, this.width, this.height);
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, this.width, this.height);
                for (int i = 0; i < this.layers.size(); ++i) {
                    // The clip is reset before every layer because layers such as Menu narrow it
                    // while painting.
                    this.graphics.setClip(0, 0, this.width, this.height);
                    ((Layer)this.layers.elementAt(i)).paint(this.graphics);
                }
            }
            // Flushing happens outside the lock, so stack changes wait only for the painting
            // itself.
            this.canvas.flushGraphics();
            try {
                Thread.sleep(33L);
            }
            catch (InterruptedException interruptedException) {
            }
        }
    }

    public synchronized void addLayer(Layer layer) {
        // Null and duplicate layers are ignored, so adding a layer twice keeps its original place.
        if (layer != null && !this.layers.contains(layer)) {
            this.layers.addElement(layer);
        }
    }

    public synchronized void insertLayer(Layer layer, int index) {
        // An existing layer is moved rather than duplicated. The index counts positions after it
        // has been removed.
        this.layers.removeElement(layer);
        this.layers.insertElementAt(layer, index);
    }

    public synchronized void removeLayer(Layer layer) {
        this.layers.removeElement(layer);
    }

    public synchronized void removeAllLayers() {
        this.layers.removeAllElements();
    }

    /**
     * This is the live vector, not a copy. Readers should lock on the renderer, as GameCanvas
     * does.
     */
    public Vector getLayers() {
        return this.layers;
    }
}
