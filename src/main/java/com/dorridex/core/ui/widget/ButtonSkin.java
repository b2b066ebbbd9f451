/*
 * Draws a horizontally stretchable button face from two images, making the right cap by mirroring
 * the left one.
 */
package com.dorridex.core.ui.widget;

import com.dorridex.core.graphics.GraphicsUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A button face: the left cap, the middle tiled across, and the left cap mirrored on the right.
 */
public class ButtonSkin {
    private Image leftCap;
    private Image middle;

    public ButtonSkin(Image leftCap, Image middle) {
        this.leftCap = leftCap;
        this.middle = middle;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {
        int capWidth = this.leftCap.getWidth();
        // Centres the images vertically in the given height: a height of 40 with a 30-pixel middle
        // starts drawing 5 pixels down.
        y += (height - this.middle.getHeight()) / 2;
        // The middle fills only the space between the two caps.
        GraphicsUtils.fillTiled(g, this.middle, x + capWidth, y, width - 2 * capWidth, this.middle.getHeight());
        g.drawImage(this.leftCap, x, y, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.leftCap, 0, 0, capWidth, this.leftCap.getHeight(), Sprite.TRANS_MIRROR, x + width - capWidth, y, Graphics.TOP | Graphics.LEFT);
    }
}
