package com.dorridex.braintester;

import com.dorridex.braintester.games.Game;
import com.dorridex.core.PopupListener;
import com.dorridex.core.graphics.Renderer;

/**
 * Closes the description popup of a game's first launch and starts the game. The other games'
 * intro listeners differ only in the game.
 */
class FirstGameIntroListener implements PopupListener {
    protected BrainTester app;

    FirstGameIntroListener(BrainTester app) {
        this.app = app;
    }

    protected Game getGame() {
        return BrainTester.getGame1(this.app);
    }

    /**
     * Both intro layers go first. The app then becomes close listener and pointer handler again,
     * so later popups and taps reach it rather than this intro.
     */
    public void popupClosed() {
        Renderer renderer = BrainTester.getRenderer(this.app);
        renderer.removeLayer(BrainTester.getPopupMenu(this.app));
        renderer.removeLayer(BrainTester.getPointerListener(this.app));
        BrainTester.getPopupMenu(this.app).setCloseListener(BrainTester.getInstance(this.app));
        BrainTester.getGameCanvas(this.app).setPointerHandler(BrainTester.getInstance(this.app));
        this.getGame().start();
    }
}
