/*
 * Stand-in for the blur filter of a third-party image-effects library that no registry serves.
 * It blurs by averaging the picture down to the blur size and scaling that back up.
 */
package com.imaging.effects.filter;

public class BlurFilter {
    private int blurWidth = 1;
    private int blurHeight = 1;

    /**
     * The resolution the picture is reduced to: the smaller, the blurrier.
     */
    public void setBlurSize(int width, int height) {
        this.blurWidth = Math.max(1, width);
        this.blurHeight = Math.max(1, height);
    }

    public int[] filter(int[] pixels, int width, int height) {
        int smallWidth = Math.min(width, this.blurWidth);
        int smallHeight = Math.min(height, this.blurHeight);
        int[] small = new int[smallWidth * smallHeight];
        for (int sy = 0; sy < smallHeight; ++sy) {
            for (int sx = 0; sx < smallWidth; ++sx) {
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                for (int y = sy * height / smallHeight; y < (sy + 1) * height / smallHeight; ++y) {
                    for (int x = sx * width / smallWidth; x < (sx + 1) * width / smallWidth; ++x) {
                        int pixel = pixels[y * width + x];
                        a += pixel >>> 24;
                        r += pixel >> 16 & 0xFF;
                        g += pixel >> 8 & 0xFF;
                        b += pixel & 0xFF;
                        ++count;
                    }
                }
                small[sy * smallWidth + sx] = (int)(a / count << 24 | r / count << 16 | g / count << 8 | b / count);
            }
        }
        int[] result = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                result[y * width + x] = small[y * smallHeight / height * smallWidth + x * smallWidth / width];
            }
        }
        return result;
    }
}
