/*
 * Reuses FirstGameIntroListener's popupClosed, which tears down the intro popup and then starts
 * getGame5's game.
 */
package com.dorridex.braintester;

import com.dorridex.braintester.games.Game;

class FifthGameIntroListener extends FirstGameIntroListener {
    FifthGameIntroListener(BrainTester app) {
        super(app);
    }

    protected Game getGame() {
        return BrainTester.getGame5(this.app);
    }
}
