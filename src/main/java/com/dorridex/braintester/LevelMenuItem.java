package com.dorridex.braintester;

import com.dorridex.core.ui.widget.MenuItem;

/**
 * The difficulty item of the options: shows the selected level's name, and a tap selects the next
 * level.
 */
class LevelMenuItem extends MenuItem {
    private BrainTester app;

    LevelMenuItem(BrainTester app, int id, String text) {
        super(id, text);
        this.app = app;
        // The given text is replaced at once by the current level's name.
        this.showLevel();
    }

    protected void fire() {
        // The level cycles 0, 1, 2, 0; the name array in showLevel is indexed by it, in that
        // order.
        BrainTester.setSelectedLevel(this.app, (BrainTester.getSelectedLevel(this.app) + 1) % 3);
        this.showLevel();
    }

    private void showLevel() {
        String[] levelNames = new String[]{Strings.firstLevelName, Strings.secondLevelName, Strings.thirdLevelName};
        this.setText(levelNames[BrainTester.getSelectedLevel(this.app)]);
    }
}
