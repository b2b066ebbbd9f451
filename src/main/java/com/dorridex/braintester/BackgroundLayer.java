/*
 * Fills the whole screen with one flat colour, reading the screen size from the app on every
 * paint.
 */
package com.dorridex.braintester;

import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;

/**
 * The menu screen's background.
 */
class BackgroundLayer extends Layer {
    private BrainTester app;

    BackgroundLayer(BrainTester app) {
        this.app = app;
    }

    public void paint(Graphics g) {
        g.setColor(0x1E3A5F);
        g.fillRect(0, 0, BrainTester.getScreenWidth(this.app), BrainTester.getScreenHeight(this.app));
    }
}
