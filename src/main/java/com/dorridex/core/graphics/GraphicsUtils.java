/*
 * A static helper that fills a rectangle with repeated copies of an image.
 */
package com.dorridex.core.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtils {
    /**
     * Covers the rectangle with copies of the image, clipped to the rectangle.
     */
    public static void fillTiled(Graphics g, Image image, int x, int y, int width, int height) {
        // The caller's clip is saved so it can be restored after tiling.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // clipRect() intersects with the current clip, so tiles never spill outside the rectangle
        // or the caller's clip.
        g.clipRect(x, y, width, height);
        // Tiles start at the rectangle's top-left corner. Those that cross the right or bottom
        // edge are cut by the clip.
        for (int tileY = y; tileY < y + height; tileY += image.getHeight()) {
            for (int tileX = x; tileX < x + width; tileX += image.getWidth()) {
                g.drawImage(image, tileX, tileY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
