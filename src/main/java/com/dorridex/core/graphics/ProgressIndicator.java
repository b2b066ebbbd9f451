/*
 * A panel sized around a strip of equal-width spinner frames, with a text line below it once
 * setFont() has been called. start() resets to frame 0 and advances one frame every 100 ms.
 * paint() cuts the current frame out of the strip and centres it. setFont() must be called before
 * the first paint.
 */
package com.dorridex.core.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A light panel with a spinner, cycled from the frames of an image strip, above a line of text.
 */
public class ProgressIndicator extends Layer {
    private Image strip;
    private int frames;
    private int frame;
    private BitmapFont font;
    private int textColor;
    private String text = "";

    public ProgressIndicator(Image strip, int frames, int width) {
        this.strip = strip;
        this.frames = frames;
        this.setSize(width, strip.getHeight());
    }

    public void setFont(BitmapFont font) {
        this.font = font;
        // The spinner sits at y + 4 and the text at y + strip height + 8. The extra 12 pixels
        // leave 4 pixels below the text.
        this.setSize(this.width, this.strip.getHeight() + font.getHeight() + 12);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void start() {
        this.frame = 0;
        this.startTicks(100L);
    }

    public void stop() {
        this.stopTicks();
    }

    protected void tick() {
        // Wraps around: with 8 frames, frame 7 goes back to 0.
        this.frame = (this.frame + 1) % this.frames;
    }

    public void paint(Graphics g) {
        // Integer division, so a strip width that is not a multiple of frames leaves columns at
        // the right end unused.
        int frameWidth = this.strip.getWidth() / this.frames;
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.drawRegion(this.strip, this.frame * frameWidth, 0, frameWidth, this.strip.getHeight(), 0, this.x + (this.width - frameWidth) / 2, this.y + 4, Graphics.TOP | Graphics.LEFT);
        g.setColor(this.textColor);
        this.font.drawString(g, this.text, this.x + this.width / 2, this.y + this.strip.getHeight() + 8, Graphics.TOP | Graphics.HCENTER);
    }
}
