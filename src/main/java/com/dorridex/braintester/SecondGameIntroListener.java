/*
 * Reuses FirstGameIntroListener's popupClosed, which tears down the intro popup and then starts
 * getGame2's game.
 */
package com.dorridex.braintester;

import com.dorridex.braintester.games.Game;

class SecondGameIntroListener extends FirstGameIntroListener {
    SecondGameIntroListener(BrainTester app) {
        super(app);
    }

    protected Game getGame() {
        return BrainTester.getGame2(this.app);
    }
}
