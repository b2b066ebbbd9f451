/*
 * load() turns the sheet's marker row into glyph start columns: glyph n spans from starts[n] to
 * starts[n + 1], rows 1 to the bottom. drawString() and stringWidth() map each character to a
 * glyph index, and characters outside the set use the "?" glyph. Colour comes from getSheet(),
 * which builds and caches one recoloured copy of the whole sheet per colour. A new colour
 * therefore costs a full pixel copy once.
 */
package com.dorridex.core.graphics;

import com.dorridex.core.Resources;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from a glyph sheet: white glyphs for the characters 32..126, then the euro sign and
 * o-grave, side by side. The sheet's top pixel row marks where each glyph starts, and where the
 * last one ends. Text is drawn in the Graphics' current colour.
 */
public class BitmapFont {
    private Image sheet;
    private int[] starts;
    private int height;
    /**
     * Maps each colour to its recoloured sheet. Entries are never removed.
     */
    private Hashtable tintedSheets = new Hashtable();

    public static BitmapFont load(String name) {
        BitmapFont font = new BitmapFont();
        try {
            font.sheet = Resources.loadImage(name + ".png");
        }
        catch (Exception exception) {
            // A missing sheet is fatal, unlike missing images elsewhere.
            throw new RuntimeException("font sheet " + name + " is missing");
        }
        int width = font.sheet.getWidth();
        int[] markers = new int[width];
        font.sheet.getRGB(markers, 0, width, 0, 0, width, 1);
        // 98 = 95 printable characters + 2 extra glyphs + 1 end marker for the last glyph. The
        // sheet must carry at least 98 markers, and any after the 98th are ignored.
        font.starts = new int[98];
        int count = 0;
        for (int x = 0; x < width && count < font.starts.length; ++x) {
            // Any pixel in row 0 with non-zero alpha counts as a marker, whatever its colour.
            if (markers[x] >>> 24 != 0) {
                font.starts[count++] = x;
            }
        }
        // The marker row is not part of the glyphs.
        font.height = font.sheet.getHeight() - 1;
        return font;
    }

    public int getHeight() {
        return this.height;
    }

    private int glyphIndex(char c) {
        if (c >= ' ' && c <= '~') {
            return c - ' ';
        }
        if (c == '\u20ac') {
            return 95;
        }
        if (c == '\u00f2') {
            return 96;
        }
        // Any other character, such as a tab, falls back to index 31, the "?" glyph.
        return '?' - ' ';
    }

    private int charWidth(char c) {
        int index = this.glyphIndex(c);
        return this.starts[index + 1] - this.starts[index];
    }

    public int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            width += this.charWidth(text.charAt(i));
        }
        return width;
    }

    /**
     * Draws like Graphics.drawString: the anchor's HCENTER, RIGHT, VCENTER and BOTTOM bits place
     * the text around (x, y).
     */
    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        // The Graphics' current colour selects which tinted sheet to draw from.
        Image glyphs = this.getSheet(g.getColor());
        if ((anchor & Graphics.HCENTER) != 0) {
            // A 50-pixel-wide string anchored at x = 100 with HCENTER starts drawing at 75.
            x -= this.stringWidth(text) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= this.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            // VCENTER centres on the full glyph height. With neither VCENTER nor BOTTOM set, y
            // stays the top edge.
            y -= this.height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.height;
        }
        for (int i = 0; i < text.length(); ++i) {
            int index = this.glyphIndex(text.charAt(i));
            int glyphWidth = this.starts[index + 1] - this.starts[index];
            // Source row 1 skips the marker row.
            g.drawRegion(glyphs, this.starts[index], 1, glyphWidth, this.height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            x += glyphWidth;
        }
    }

    /**
     * Synchronized so that two threads cannot build and store the same colour at once.
     */
    private synchronized Image getSheet(int color) {
        Integer key = new Integer(color);
        Image tinted = (Image)this.tintedSheets.get(key);
        if (tinted == null) {
            int[] pixels = new int[this.sheet.getWidth() * this.sheet.getHeight()];
            this.sheet.getRGB(pixels, 0, this.sheet.getWidth(), 0, 0, this.sheet.getWidth(), this.sheet.getHeight());
            for (int i = 0; i < pixels.length; ++i) {
                // Each pixel keeps its alpha but takes the new RGB, so every visible pixel of the
                // sheet comes out in exactly this colour.
                pixels[i] = pixels[i] & 0xFF000000 | color & 0xFFFFFF;
            }
            tinted = Image.createRGBImage(pixels, this.sheet.getWidth(), this.sheet.getHeight(), true);
            this.tintedSheets.put(key, tinted);
        }
        return tinted;
    }
}
