/*
 * Draws one splash image centred on the screen. It draws the company image while the app still
 * holds it, and the game splash otherwise; with neither loaded it draws nothing.
 */
package com.dorridex.braintester;

import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The company splash while it is loaded, then the game splash.
 */
class SplashLayer extends Layer {
    private BrainTester app;

    SplashLayer(BrainTester app) {
        this.app = app;
    }

    public void paint(Graphics g) {
        Image image = BrainTester.getSplashCompanyImage(this.app);
        if (image == null) {
            image = BrainTester.getSplashImage(this.app);
        }
        if (image != null) {
            // The centre anchor puts the image's middle on the screen's middle, whatever the
            // image's size.
            g.drawImage(image, BrainTester.getScreenWidth(this.app) / 2, BrainTester.getScreenHeight(this.app) / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
