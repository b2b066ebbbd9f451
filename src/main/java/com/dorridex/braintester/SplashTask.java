package com.dorridex.braintester;

import java.util.TimerTask;

/**
 * Ends a splash: the company splash makes way for the game splash for another 3000 ms, and that
 * one for the main menu.
 */
class SplashTask extends TimerTask {
    private BrainTester app;

    SplashTask(BrainTester app) {
        this.app = app;
    }

    public void run() {
        if (BrainTester.getSplashCompanyImage(this.app) != null) {
            // Clearing it makes SplashLayer show the game splash and sends the next run down the
            // other branch.
            BrainTester.clearSplashCompanyImage(this.app, null);
            // This is a new task, because a TimerTask that has run cannot be scheduled again.
            BrainTester.getTimer(this.app).schedule(new SplashTask(this.app), 3000L);
            return;
        }
        BrainTester.clearSplashImage(this.app, null);
        this.app.showMainMenu();
    }
}
