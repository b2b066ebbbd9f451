/*
 * Paints eight circles, one per row down the screen, that scroll right and wrap around. start and
 * stop switch the Layer's ticks on the app's timer, each tick adds one to phase, and paint places
 * every circle from phase alone.
 */
package com.dorridex.braintester;

import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;

/**
 * Bubbles drifting across the menu background while started.
 */
class Transition extends Layer {
    private BrainTester app;
    private int phase;

    Transition(BrainTester app) {
        this.app = app;
        this.setTimer(BrainTester.getTimer(app));
    }

    public void start() {
        this.startTicks(40L);
    }

    public void stop() {
        this.stopTicks();
    }

    protected void tick() {
        ++this.phase;
    }

    public void paint(Graphics g) {
        int width = BrainTester.getScreenWidth(this.app);
        g.setColor(0x2B5480);
        for (int i = 0; i < 8; ++i) {
            int radius = 10 + i * 4;
            // Circle i moves i%3+1 pixels per tick and wraps over width + 2·radius, so it exits
            // past the right edge before re-entering from the left. For example, with width 240
            // and i 0, the radius is 10 and the centre runs from -10 to 249.
            int centreX = (i * 97 + this.phase * (i % 3 + 1)) % (width + 2 * radius) - radius;
            g.fillArc(centreX - radius, 30 + i * 42 - radius, 2 * radius, 2 * radius, 0, 360);
        }
    }
}
