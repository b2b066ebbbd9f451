/*
 * Handles the outcome of a score upload. Reply bytes go straight to the app's showHighScores. On
 * failure it stops the progress indicator, removes it and the pointer listener layer, and then
 * reuses the shared confirm text and choice popup to show an error with a single OK item of id
 * 5000.
 */
package com.dorridex.braintester;

import com.dorridex.core.graphics.ProgressIndicator;
import com.dorridex.core.graphics.Renderer;
import com.dorridex.core.net.HttpListener;
import com.dorridex.core.ui.widget.MenuItem;

/**
 * The score upload's listener: the reply's lists go on to the ranking; a failure offers OK (5000),
 * back to the mode menu.
 */
class ScoreSubmitListener implements HttpListener {
    private BrainTester app;

    ScoreSubmitListener(BrainTester app) {
        this.app = app;
    }

    public void showHighScores(byte[] data) {
        this.app.showHighScores(data);
    }

    public void showConnectionFailed() {
        ProgressIndicator progressBar = BrainTester.getProgressBar(this.app);
        Renderer renderer = BrainTester.getRenderer(this.app);
        progressBar.stop();
        renderer.removeLayer(progressBar);
        renderer.removeLayer(BrainTester.getPointerListener(this.app));
        BrainTester.getConfirmText(this.app).setText(Strings.connectionFailed);
        BrainTester.getChoicePopup(this.app).setTitle(Strings.errorTitle);
        BrainTester.showChoiceMenu(this.app, new MenuItem[]{new MenuItem(5000, Strings.ok)});
    }
}
