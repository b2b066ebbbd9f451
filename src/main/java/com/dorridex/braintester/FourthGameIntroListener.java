/*
 * Reuses FirstGameIntroListener's popupClosed, which tears down the intro popup and then starts
 * getGame4's game.
 */
package com.dorridex.braintester;

import com.dorridex.braintester.games.Game;

class FourthGameIntroListener extends FirstGameIntroListener {
    FourthGameIntroListener(BrainTester app) {
        super(app);
    }

    protected Game getGame() {
        return BrainTester.getGame4(this.app);
    }
}
