/*
 * Draws the second game's task text in the huge font, centred in the middle of the screen.
 * Everything else comes from FirstGameView.
 */
package com.dorridex.braintester.views;

import com.dorridex.braintester.games.SecondGame;
import com.dorridex.core.graphics.BitmapFont;

import javax.microedition.lcdui.Graphics;

/**
 * The digit in the huge font above Yes and No.
 */
public class SecondGameView extends FirstGameView {
    public SecondGameView(SecondGame game, BitmapFont font, BitmapFont hugeFont) {
        super(game, font, hugeFont);
    }

    /**
     * middleY is supplied by the superclass, and VCENTER centres the glyph height on it.
     */
    protected void paintTask(Graphics g, int middleY) {
        this.hugeFont.drawString(g, this.game.getTask(), this.x + this.width / 2, middleY, Graphics.HCENTER | Graphics.VCENTER);
    }
}
