/*
 * Draws the strip above a running game and routes taps on it. The left square, as wide as the bar
 * is tall, is a back button: an optional image with a white "<" on top. A press and a release both
 * inside it ask the game listener to confirm quitting. The right SOUND_WIDTH pixels belong to a
 * menu item whose text comes from setSoundOn() and whose taps go to the item listener. Between
 * them paint() shows the game's title, the time left and the score, so setGame() and setFont()
 * must be called before the first frame.
 */
package com.dorridex.braintester.views;

import com.dorridex.braintester.GameListener;
import com.dorridex.braintester.Strings;
import com.dorridex.braintester.games.Game;
import com.dorridex.core.ItemListener;
import com.dorridex.core.PointerHandler;
import com.dorridex.core.Resources;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.graphics.Layer;
import com.dorridex.core.ui.widget.MenuItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The bar over a game: the back arrow, the game's title, time left and score, and the sound button
 * (item 200).
 */
public class TopBar extends Layer implements PointerHandler {
    /**
     * The sound item's width. The time and score text ends 10 pixels left of it.
     */
    private static final int SOUND_WIDTH = 150;
    private Game game;
    private GameListener gameListener;
    private MenuItem soundItem = new MenuItem(200, "");
    private BitmapFont font;
    private int textColor;
    private Image arrow;
    /**
     * Set on a press inside the arrow square and cleared on every release.
     */
    private boolean backPressed;

    public TopBar() {
        try {
            // If the image fails to load, arrow stays null and paint() draws only the "<" over the
            // bar's background.
            this.arrow = Resources.loadImage("greenarrow.png");
        }
        catch (Exception exception) {
        }
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setGameListener(GameListener listener) {
        this.gameListener = listener;
    }

    public void setListener(ItemListener listener) {
        this.soundItem.setListener(listener);
    }

    public void setSoundOn(boolean soundOn) {
        this.soundItem.setText(Strings.sound + " " + (soundOn ? Strings.on : Strings.off));
    }

    public void setFont(BitmapFont font) {
        this.font = font;
        this.soundItem.setFont(font);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.soundItem.setTextColor(color);
        this.soundItem.setFocusedTextColor(color);
    }

    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.soundItem.setSize(SOUND_WIDTH, height);
        // The item is placed from the bar's position at this moment, so setPosition() on the bar
        // has to come first.
        this.soundItem.setPosition(this.x + width - SOUND_WIDTH, this.y);
    }

    private boolean onArrow(int px, int py) {
        // With a height of 40, only the first 40 pixels of the bar's width count as the arrow.
        return px < this.x + this.height && this.contains(px, py);
    }

    public void paint(Graphics g) {
        g.setColor(0xD8DCE8);
        g.fillRect(this.x, this.y, this.width, this.height);
        if (this.arrow != null) {
            g.drawImage(this.arrow, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }
        int middle = this.y + this.height / 2;
        g.setColor(0xFFFFFF);
        this.font.drawString(g, "<", this.x + this.height / 2, middle, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(this.textColor);
        this.font.drawString(g, this.game.getTitle(), this.x + this.height + 10, middle, Graphics.LEFT | Graphics.VCENTER);
        this.font.drawString(g, this.game.getTimeLeft() + " s   " + this.game.getScore() + " " + Strings.points, this.x + this.width - SOUND_WIDTH - 10, middle, Graphics.RIGHT | Graphics.VCENTER);
        this.soundItem.paint(g);
    }

    public void pointerPressed(int x, int y) {
        this.backPressed = this.onArrow(x, y);
        this.soundItem.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        this.soundItem.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        // Checked before the flag is cleared. The sound item still gets this release whether or
        // not it completes a back tap.
        boolean back = this.backPressed && this.onArrow(x, y);
        this.backPressed = false;
        this.soundItem.pointerReleased(x, y);
        if (back) {
            // This is called only after the sound item has handled the same release.
            this.gameListener.showQuitConfirm();
        }
    }
}
