/*
 * Each question shows a digit and expects YES when it equals the digit shown level + 1 steps
 * earlier. The last four digits live in a ring buffer indexed by shown.
 */
package com.dorridex.braintester.games;

import com.dorridex.braintester.Strings;

/**
 * A digit at a time: Yes when it equals the digit shown level + 1 steps before, else No.
 */
public class SecondGame extends Game {
    private static final int YES = 1;
    private static final int NO = 0;
    private int[] history = new int[4];
    private int shown;

    public SecondGame(String title) {
        super(title, Strings.secondGameDescription);
    }

    public void start() {
        // Resetting shown keeps the first questions from referring to the previous round.
        this.shown = 0;
        super.start();
    }

    protected void next() {
        int back = this.level + 1;
        int before = this.shown >= back ? this.history[(this.shown - back) % 4] : -1;
        // Half the time a match is forced, and a random digit can still match by chance; the
        // YES/NO check below catches that too.
        int digit = before >= 0 && random.nextBoolean() ? before : random.nextInt(10);
        this.expected = digit == before ? YES : NO;
        this.history[this.shown++ % 4] = digit;
        this.task = String.valueOf(digit);
        this.choices = new int[]{YES, NO};
    }

    public String getLabel(int index) {
        return this.choices[index] == YES ? Strings.yes : Strings.no;
    }
}
