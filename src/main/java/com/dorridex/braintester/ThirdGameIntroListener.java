/*
 * Reuses FirstGameIntroListener's popupClosed, which tears down the intro popup and then starts
 * getGame3's game.
 */
package com.dorridex.braintester;

import com.dorridex.braintester.games.Game;

class ThirdGameIntroListener extends FirstGameIntroListener {
    ThirdGameIntroListener(BrainTester app) {
        super(app);
    }

    protected Game getGame() {
        return BrainTester.getGame3(this.app);
    }
}
