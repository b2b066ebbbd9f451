/*
 * Shows a Game and forwards taps to it. While getCountdown is above 0 it draws only that number.
 * After that, paintTask draws the question centred above a bottom row holding one rounded button
 * per choice, each labelled with getLabel. pointerPressed uses the same geometry helpers as paint,
 * so a tap maps to the button drawn there and becomes game.choose with its index. Subclasses
 * override paintTask to draw their own question.
 */
package com.dorridex.braintester.views;

import com.dorridex.braintester.games.Game;
import com.dorridex.core.PointerHandler;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a game's countdown, then its question above a row of answer buttons; a tap on a button
 * answers with that choice.
 */
public class FirstGameView extends Layer implements PointerHandler {
    protected static final int BUTTON_HEIGHT = 56;
    private static final int SPACING = 20;
    protected Game game;
    protected BitmapFont font;
    /**
     * Starts as font; paint uses it only for button labels.
     */
    protected BitmapFont labelFont;
    protected BitmapFont hugeFont;

    public FirstGameView(Game game, BitmapFont font, BitmapFont hugeFont) {
        this.game = game;
        this.font = font;
        this.labelFont = font;
        this.hugeFont = hugeFont;
    }

    public void paint(Graphics g) {
        g.setColor(0xF0EEE0);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0x202020);
        if (this.game.getCountdown() > 0) {
            this.hugeFont.drawString(g, String.valueOf(this.game.getCountdown()), this.x + this.width / 2, this.y + this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // Passes the middle of the area left above the button row and its bottom margin.
        this.paintTask(g, this.y + (this.height - BUTTON_HEIGHT - SPACING) / 2);
        int count = this.game.getChoices().length;
        for (int i = 0; i < count; ++i) {
            int buttonX = this.getButtonX(i, count);
            g.setColor(0x3A6EA5);
            g.fillRoundRect(buttonX, this.getButtonY(), this.getButtonWidth(count), BUTTON_HEIGHT, 16, 16);
            g.setColor(0xFFFFFF);
            this.labelFont.drawString(g, this.game.getLabel(i), buttonX + this.getButtonWidth(count) / 2, this.getButtonY() + BUTTON_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Draws the question around the given middle line.
     */
    protected void paintTask(Graphics g, int middleY) {
        this.font.drawString(g, this.game.getTask(), this.x + this.width / 2, middleY, Graphics.HCENTER | Graphics.VCENTER);
    }

    private int getButtonWidth(int count) {
        // The width is split into equal shares with SPACING between and around the buttons, capped
        // at 160. For example, width 240 with 3 choices gives 220/3 - 20 = 53.
        return Math.min(160, (this.width - SPACING) / count - SPACING);
    }

    private int getButtonX(int index, int count) {
        int buttonWidth = this.getButtonWidth(count);
        // Centres the row, which is count·(w + SPACING) - SPACING wide. For width 240, w 53 and 3
        // choices, the buttons start 20, 93 and 166 past x.
        return this.x + (this.width - count * (buttonWidth + SPACING) + SPACING) / 2 + index * (buttonWidth + SPACING);
    }

    private int getButtonY() {
        // The button row sits SPACING above the bottom edge.
        return this.y + this.height - BUTTON_HEIGHT - SPACING;
    }

    public void pointerPressed(int x, int y) {
        int count = this.game.getChoices().length;
        for (int i = 0; i < count; ++i) {
            int buttonX = this.getButtonX(i, count);
            // Half-open bounds match the filled rectangles. Taps between buttons do nothing, and
            // taps during the countdown reach choose, which ignores them.
            if (x >= buttonX && x < buttonX + this.getButtonWidth(count) && y >= this.getButtonY() && y < this.getButtonY() + BUTTON_HEIGHT) {
                this.game.choose(i);
                return;
            }
        }
    }

    /**
     * Only presses answer.
     */
    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
