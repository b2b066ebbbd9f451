package com.dorridex.braintester.views;

import com.dorridex.braintester.games.ThirdGame;
import com.dorridex.core.graphics.BitmapFont;

import javax.microedition.lcdui.Graphics;

/**
 * The colour word in its ink, above buttons naming the colours in the body font.
 */
public class ThirdGameView extends FirstGameView {
    /**
     * Indexed by getInk(), so inks must be 0..4.
     */
    private static final int[] INKS = {0xE02020, 0x109010, 0x2040E0, 0xD0A000, 0x9020C0};

    public ThirdGameView(ThirdGame game, BitmapFont bodyFont, BitmapFont font, BitmapFont hugeFont) {
        super(game, font, hugeFont);
        // Set after the parent constructor has run, so the buttons use the body font.
        this.labelFont = bodyFont;
    }

    protected void paintTask(Graphics g, int middleY) {
        // Set before drawing because BitmapFont draws in the Graphics' current colour.
        g.setColor(INKS[((ThirdGame)this.game).getInk()]);
        super.paintTask(g, middleY);
    }
}
