package com.dorridex.braintester.games;

import com.dorridex.braintester.Strings;

/**
 * Level + 3 cells of a 4x4 grid light up for two seconds; tap them all back. A tap on a dark cell
 * is a wrong answer.
 */
public class FourthGame extends Game {
    public static final int SIZE = 4;
    private boolean[] lit = new boolean[SIZE * SIZE];
    private boolean[] found = new boolean[SIZE * SIZE];
    private int showing;
    private int left;

    public FourthGame(String title) {
        super(title, Strings.fourthGameDescription);
    }

    protected void next() {
        for (int i = 0; i < this.lit.length; ++i) {
            this.lit[i] = false;
            this.found[i] = false;
        }
        // Needs level + 3 to be at most 16, or the placing loop never ends.
        this.left = this.level + 3;
        for (int placed = 0; placed < this.left;) {
            int cell = random.nextInt(this.lit.length);
            if (!this.lit[cell]) {
                this.lit[cell] = true;
                ++placed;
            }
        }
        // The cells stay shown for two calls of second(), about two seconds.
        this.showing = 2;
    }

    protected void second() {
        if (this.showing > 0) {
            --this.showing;
        }
    }

    public synchronized void choose(int cell) {
        // Taps are ignored outside play, during the display and on cells already found, so no cell
        // counts twice.
        if (!this.isPlaying() || this.showing > 0 || this.found[cell]) {
            return;
        }
        if (!this.lit[cell]) {
            // A wrong tap ends this grid, because answer brings a new one.
            this.answer(false);
        } else {
            this.found[cell] = true;
            // Finding the last lit cell answers right.
            if (--this.left == 0) {
                this.answer(true);
            }
        }
    }

    /**
     * Whether the cell shows lit: all lit cells while they are shown, then the ones found.
     */
    public boolean isLit(int cell) {
        return this.lit[cell] && this.showing > 0 || this.found[cell];
    }

    public int getLeft() {
        return this.left;
    }
}
