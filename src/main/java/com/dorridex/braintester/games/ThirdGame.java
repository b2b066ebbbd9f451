/*
 * A colour word question. The task is one colour name, ink is a different colour index, the
 * choices are every index below count, and ink is the expected one. Strings.colorNames must be
 * loaded before construction and hold at least level + 3 names.
 */
package com.dorridex.braintester.games;

import com.dorridex.braintester.Strings;
import com.dorridex.core.StringUtils;

/**
 * A colour's name written in another colour's ink; pick the ink. Level + 3 colours are in play.
 */
public class ThirdGame extends Game {
    private String[] colorNames = StringUtils.split(Strings.colorNames, ",");
    private int ink;

    public ThirdGame(String title) {
        super(title, Strings.thirdGameDescription);
    }

    protected void next() {
        int count = this.level + 3;
        int word = random.nextInt(count);
        // Adding 1 to count-1 to word, modulo count, never returns word. For example, with count 3
        // and word 2, ink is 0 or 1.
        this.ink = (word + 1 + random.nextInt(count - 1)) % count;
        this.task = this.colorNames[word];
        this.choices = new int[count];
        for (int i = 0; i < count; ++i) {
            this.choices[i] = i;
        }
        this.expected = this.ink;
    }

    public int getInk() {
        return this.ink;
    }

    public String getLabel(int index) {
        return this.colorNames[this.choices[index]];
    }
}
