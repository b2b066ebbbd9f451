package com.dorridex.core.graphics;

/**
 * Slides a menu's new items in from the right edge of its area.
 */
public class MenuAnimation extends Layer {
    private static final int FRAMES = 8;
    private int frame = FRAMES;

    public void start() {
        this.frame = 0;
        this.startTicks(30L);
    }

    protected void tick() {
        if (++this.frame >= FRAMES) {
            this.stopTicks();
        }
    }

    /**
     * How far right of their place the items are drawn in the current frame.
     */
    public int getOffset() {
        // With width 320, frame 2 gives 240 and frame 8 gives 0. Before start() the frame is 8, so
        // the items rest in place.
        return this.width * (FRAMES - this.frame) / FRAMES;
    }
}
