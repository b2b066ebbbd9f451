package com.dorridex.braintester;

import com.dorridex.core.graphics.GraphicsUtils;
import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;

/**
 * Dims everything under a popup. Lying over the focused component, it also keeps taps from it.
 */
class OverlayLayer extends Layer {
    private BrainTester app;

    OverlayLayer(BrainTester app) {
        this.app = app;
    }

    public void paint(Graphics g) {
        // The disabled-background image is tiled over the whole screen, whatever its own size.
        GraphicsUtils.fillTiled(g, BrainTester.getDisabledBackground(this.app), 0, 0, BrainTester.getScreenWidth(this.app), BrainTester.getScreenHeight(this.app));
    }
}
