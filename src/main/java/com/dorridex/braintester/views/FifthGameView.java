/*
 * Draws the dot grid in place of the question text. Each place gets an equal share of the width
 * and of the area above the buttons, and a circle two thirds of the smaller side is centred in
 * every place that has a dot.
 */
package com.dorridex.braintester.views;

import com.dorridex.braintester.games.FifthGame;
import com.dorridex.core.graphics.BitmapFont;

import javax.microedition.lcdui.Graphics;

/**
 * The dots, each in its place of the game's grid, above the three counts.
 */
public class FifthGameView extends FirstGameView {
    public FifthGameView(FifthGame game, BitmapFont font, BitmapFont hugeFont) {
        super(game, font, hugeFont);
    }

    protected void paintTask(Graphics g, int middleY) {
        int placeWidth = this.width / FifthGame.COLUMNS;
        // middleY is the middle of the area above the buttons, so twice its offset from y is that
        // area's height. For example, with height 300, middleY - y is 112, giving 224/4 = 56 per
        // row.
        int placeHeight = (middleY - this.y) * 2 / FifthGame.ROWS;
        int size = Math.min(placeWidth, placeHeight) * 2 / 3;
        g.setColor(0xC03030);
        for (int i = 0; i < FifthGame.COLUMNS * FifthGame.ROWS; ++i) {
            if (((FifthGame)this.game).hasDot(i)) {
                g.fillArc(this.x + i % FifthGame.COLUMNS * placeWidth + (placeWidth - size) / 2, this.y + i / FifthGame.COLUMNS * placeHeight + (placeHeight - size) / 2, size, size, 0, 360);
            }
        }
    }
}
