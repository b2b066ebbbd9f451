package com.dorridex.braintester.views;

import com.dorridex.braintester.Strings;
import com.dorridex.core.ui.widget.ChoiceDialog;

import javax.microedition.lcdui.Graphics;

/**
 * The round's score above the last result of each game, one slot per game in the mode menu's
 * order. It drops in from above when shown.
 */
public class ScoreDialog extends ChoiceDialog {
    private static final int FRAMES = 10;
    /**
     * One slot per game in getGameNames' order. A null slot is shown as "-".
     */
    private String[] results = new String[5];
    private int frame = FRAMES;

    /**
     * The game names in the mode menu's order, which is also the order of the score lists.
     */
    static String[] getGameNames() {
        // Second comes before first here: this is the mode menu's order, not the games' numbering.
        return new String[]{Strings.secondGameName, Strings.firstGameName, Strings.thirdGameName, Strings.fourthGameName, Strings.fifthGameName};
    }

    public void setResult(int game, int score, String result) {
        // game must be 0..4.
        this.results[game] = score + " " + Strings.points + " (" + result + ")";
    }

    public void show() {
        // Frame 0 puts the dialog entirely above the top edge. It takes 10 ticks of 30 ms to land.
        this.frame = 0;
        this.startTicks(30L);
    }

    protected void tick() {
        if (++this.frame >= FRAMES) {
            this.stopTicks();
        }
    }

    public void paint(Graphics g) {
        // Slides in linearly. With y + height = 300, frame 0 shifts by 300, frame 5 by 150 and
        // frame 10 by 0.
        int offset = (this.y + this.height) * (FRAMES - this.frame) / FRAMES;
        g.translate(0, -offset);
        super.paint(g);
        String[] names = getGameNames();
        int lineHeight = this.font.getHeight() + 2;
        // The result lines stack above the choice items with an 8 px gap.
        int lineY = this.getItemsY() - names.length * lineHeight - 8;
        g.setColor(0xFFFFFF);
        for (int i = 0; i < names.length; ++i) {
            this.font.drawString(g, names[i] + ": " + (this.results[i] == null ? "-" : this.results[i]), this.x + this.width / 2, lineY + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
        // Undoes the shift so the layers painted later are not moved.
        g.translate(0, offset);
    }
}
