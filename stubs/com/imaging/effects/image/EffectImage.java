/*
 * Stand-in for the effect image of a third-party image-effects library that no registry serves:
 * it holds a picture's pixels and gives the picture back through a filter.
 */
package com.imaging.effects.image;

import com.imaging.effects.filter.BlurFilter;

import javax.microedition.lcdui.Image;

public class EffectImage {
    private int[] pixels;
    private int width;
    private int height;

    public EffectImage(Image image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.pixels = new int[this.width * this.height];
        image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    }

    public Image apply(BlurFilter filter) {
        return Image.createRGBImage(filter.filter(this.pixels, this.width, this.height), this.width, this.height, true);
    }
}
