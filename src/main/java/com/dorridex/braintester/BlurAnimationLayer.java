package com.dorridex.braintester;

import com.dorridex.core.graphics.Layer;
import com.dorridex.core.ui.widget.Popup;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the current frame of the popup's blur reveal where the popup will stand.
 */
class BlurAnimationLayer extends Layer {
    private BrainTester app;

    BlurAnimationLayer(BrainTester app) {
        this.app = app;
    }

    public void paint(Graphics g) {
        Image frame = BrainTester.getPopupImage(this.app);
        Popup popup = BrainTester.getPopupMenu(this.app);
        // Nothing is drawn until the task has made the first frame.
        if (frame != null) {
            // The frame goes at the popup's corner, so the reveal lines up with the popup that
            // later takes its place.
            g.drawImage(frame, popup.getX(), popup.getY(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
