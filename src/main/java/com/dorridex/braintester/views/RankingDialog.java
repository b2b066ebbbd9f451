/*
 * Shows one of the score lists passed to setScores() under a header of "<", the game's name and
 * ">". Only a press and a release that both land on the header change the list. The release's side
 * of the centre line picks the previous or next list, and the choice wraps around at both ends.
 * List i is labelled with entry i of ScoreDialog.getGameNames(), so there must be no more lists
 * than names.
 */
package com.dorridex.braintester.views;

import com.dorridex.core.ScoreEntry;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.ui.widget.Popup;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One of the five score lists at a time, under a header with its game's name; a tap on the
 * header's left or right half shows the list before or after it.
 */
public class RankingDialog extends Popup {
    /**
     * This font is separate from the popup's own font. setFont() is redirected here, and
     * setTitleFont() reaches the inherited font instead.
     */
    private BitmapFont rowFont;
    /**
     * Empty until setScores() is called. Until then paint() draws only the popup and header taps
     * do nothing.
     */
    private Vector[] scores = new Vector[0];
    private int selected;
    private boolean headerPressed;

    public void setTitleFont(BitmapFont font) {
        super.setFont(font);
    }

    public void setFont(BitmapFont font) {
        this.rowFont = font;
    }

    public void setScores(Vector[] scores) {
        this.scores = scores;
        this.selected = 0;
    }

    public void selectList(int index) {
        this.selected = index;
    }

    private int getRowHeight() {
        return this.rowFont.getHeight() + 4;
    }

    /**
     * The header is the first row of the body, one row height tall.
     */
    private boolean onHeader(int px, int py) {
        return this.contains(px, py) && py >= this.getBodyY() && py < this.getBodyY() + this.getRowHeight();
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (this.scores.length == 0) {
            return;
        }
        int left = this.x + this.borderImage.getHeight() + 10;
        int right = this.x + this.width - this.borderImage.getHeight() - 10;
        int rowY = this.getBodyY();
        g.setColor(0xF0C020);
        this.rowFont.drawString(g, "<", left, rowY, Graphics.LEFT);
        this.rowFont.drawString(g, ScoreDialog.getGameNames()[this.selected], this.x + this.width / 2, rowY, Graphics.HCENTER);
        this.rowFont.drawString(g, ">", right, rowY, Graphics.RIGHT);
        g.setColor(0xFFFFFF);
        Vector list = this.scores[this.selected];
        // The rows that fit between the header row's top and the inner bottom border, minus the
        // header itself. For example, 200 pixels with a row height of 20 gives 10 rows, so 9
        // entries are shown and longer lists are cut off.
        int fitting = (this.y + this.height - this.borderImage.getHeight() - rowY) / this.getRowHeight() - 1;
        for (int i = 0; i < list.size() && i < fitting; ++i) {
            rowY += this.getRowHeight();
            ScoreEntry entry = (ScoreEntry)list.elementAt(i);
            this.rowFont.drawString(g, (i + 1) + ".", left, rowY, Graphics.LEFT);
            this.rowFont.drawString(g, entry.getName(), left + 40, rowY, Graphics.LEFT);
            // The score is right-aligned 130 pixels left of the date column.
            this.rowFont.drawString(g, entry.getScore(), right - 130, rowY, Graphics.RIGHT);
            this.rowFont.drawString(g, entry.getDate(), right, rowY, Graphics.RIGHT);
        }
    }

    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // Remembered so that a release on the header counts only when the press also began there.
        this.headerPressed = this.onHeader(x, y);
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (this.headerPressed && this.onHeader(x, y) && this.scores.length > 0) {
            // Adding length - 1 steps back one without going negative. With 5 lists, a left tap on
            // list 0 gives (0 + 4) % 5 = 4, and a right tap gives 1.
            this.selected = (this.selected + (x < this.x + this.width / 2 ? this.scores.length - 1 : 1)) % this.scores.length;
        }
        this.headerPressed = false;
    }
}
