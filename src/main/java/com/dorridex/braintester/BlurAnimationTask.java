package com.dorridex.braintester;

import com.dorridex.core.graphics.Renderer;
import com.dorridex.core.ui.widget.Popup;

import java.util.TimerTask;

/**
 * One frame of the popup's blur reveal: the snapshot is filtered at the current blur size, which
 * then grows towards the popup's full size. After the sharp tenth frame the real popup takes the
 * animation layer's place and the focus.
 */
class BlurAnimationTask extends TimerTask {
    private static final int FRAMES = 10;
    private BrainTester app;
    private BlurAnimationLayer layer;

    BlurAnimationTask(BrainTester app, BlurAnimationLayer layer) {
        this.app = app;
        this.layer = layer;
    }

    public void run() {
        Popup popup = BrainTester.getPopupMenu(this.app);
        if (BrainTester.getFrameCounter(this.app) < FRAMES) {
            BrainTester.setPopupImage(this.app, BrainTester.getBlurEffect(this.app).apply(BrainTester.getBlurFilter(this.app)));
            // This is the number of frames made so far, from 1 to 10.
            int frame = BrainTester.incrementFrameCounter(this.app) + 1;
            if (frame < FRAMES) {
                // The frame < FRAMES guard keeps the divisor above 0. Example: a width of 200
                // gives 22 after frame 1 and 200 after frame 9.
                BrainTester.getBlurFilter(this.app).setBlurSize(popup.getWidth() / (FRAMES - frame), popup.getHeight() / (FRAMES - frame));
            }
            return;
        }
        // Reached on the run after the tenth frame; the timer stops calling this task.
        this.cancel();
        Renderer renderer = BrainTester.getRenderer(this.app);
        // The animation layer leaves and the popup arrives as one step under the renderer's lock.
        synchronized (renderer) {
            renderer.removeLayer(this.layer);
            renderer.addLayer(popup);
        }
        // Focus moves only once the popup is in the renderer.
        BrainTester.getGameCanvas(this.app).setFocusedComponent(popup);
    }
}
