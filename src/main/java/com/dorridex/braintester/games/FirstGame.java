/*
 * Builds a chain of arithmetic: a start number, then level + 1 more numbers, each randomly added
 * or subtracted. All numbers run from 1 to 10·(level+1), and the running total, which may be
 * negative, is the expected answer.
 */
package com.dorridex.braintester.games;

import com.dorridex.braintester.Strings;

/**
 * A sum of level + 2 numbers up to 10 per level step; pick its result.
 */
public class FirstGame extends Game {
    public FirstGame(String title) {
        super(title, Strings.firstGameDescription);
    }

    protected void next() {
        int limit = 10 * (this.level + 1);
        int result = random.nextInt(limit) + 1;
        StringBuffer text = new StringBuffer().append(result);
        // For example, at level 0 the limit is 10 and one step follows, so "7 - 9 = ?" expects -2.
        for (int i = 0; i <= this.level; ++i) {
            int number = random.nextInt(limit) + 1;
            if (random.nextBoolean()) {
                result += number;
                text.append(" + ");
            } else {
                result -= number;
                text.append(" - ");
            }
            text.append(number);
        }
        this.task = text.append(" = ?").toString();
        this.setChoices(result);
    }
}
