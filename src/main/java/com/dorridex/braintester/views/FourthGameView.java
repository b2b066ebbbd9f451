/*
 * Draws FourthGame's grid in place of the question and turns taps into cell choices. FourthGame
 * sets no choices, so the inherited paint draws no buttons and middleY goes unused. The grid
 * starts 20 pixels below the top, is centred horizontally, and the count of cells left sits at the
 * bottom.
 */
package com.dorridex.braintester.views;

import com.dorridex.braintester.games.FourthGame;
import com.dorridex.core.graphics.BitmapFont;

import javax.microedition.lcdui.Graphics;

/**
 * The grid, with the number of cells still to find under it; a tap on a cell chooses it.
 */
public class FourthGameView extends FirstGameView {
    private BitmapFont bodyFont;

    public FourthGameView(FourthGame game, BitmapFont bodyFont, BitmapFont font, BitmapFont hugeFont) {
        super(game, font, hugeFont);
        this.bodyFont = bodyFont;
    }

    private int getCellSize() {
        // The 60 pixels leave room above and below the grid. For example, height 300 gives
        // 60-pixel cells.
        return (this.height - 60) / FourthGame.SIZE;
    }

    private int getGridX() {
        return this.x + (this.width - FourthGame.SIZE * this.getCellSize()) / 2;
    }

    protected void paintTask(Graphics g, int middleY) {
        FourthGame grid = (FourthGame)this.game;
        int cell = this.getCellSize();
        for (int i = 0; i < FourthGame.SIZE * FourthGame.SIZE; ++i) {
            g.setColor(grid.isLit(i) ? 0xF0C020 : 0x505870);
            // A 2-pixel inset on each side leaves 4-pixel gaps, and taps in a gap still pick the
            // cell around it.
            g.fillRect(this.getGridX() + i % FourthGame.SIZE * cell + 2, this.y + 20 + i / FourthGame.SIZE * cell + 2, cell - 4, cell - 4);
        }
        g.setColor(0x202020);
        this.bodyFont.drawString(g, String.valueOf(grid.getLeft()), this.x + this.width / 2, this.y + this.height - 20, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public void pointerPressed(int x, int y) {
        int cell = this.getCellSize();
        int column = (x - this.getGridX()) / cell;
        int row = (y - this.y - 20) / cell;
        // Integer division truncates toward zero, so taps just left of or above the grid would
        // give column or row 0; the x and y checks reject them.
        if (x >= this.getGridX() && y >= this.y + 20 && column < FourthGame.SIZE && row < FourthGame.SIZE) {
            this.game.choose(row * FourthGame.SIZE + column);
        }
    }
}
