/*
 * Marks a random set of distinct places on the COLUMNS×ROWS grid, and the number of marked places
 * is the expected answer. hasDot lets the view read each place.
 */
package com.dorridex.braintester.games;

import com.dorridex.braintester.Strings;

/**
 * Dots on an 8x4 grid of places; pick their count. The count grows with the level.
 */
public class FifthGame extends Game {
    public static final int COLUMNS = 8;
    public static final int ROWS = 4;
    private boolean[] dots = new boolean[COLUMNS * ROWS];

    public FifthGame(String title) {
        super(title, Strings.fifthGameDescription);
    }

    protected void next() {
        for (int i = 0; i < this.dots.length; ++i) {
            this.dots[i] = false;
        }
        // Level 0 gives 4 to 8 dots and level 2 gives 14 to 24. The placing loop needs the count
        // to be at most 32, which holds up to level 3.
        int count = 4 + this.level * 5 + random.nextInt(5 + this.level * 3);
        for (int placed = 0; placed < count;) {
            int place = random.nextInt(this.dots.length);
            if (!this.dots[place]) {
                this.dots[place] = true;
                ++placed;
            }
        }
        this.setChoices(count);
    }

    public boolean hasDot(int place) {
        return this.dots[place];
    }
}
