/*
 * Scrollable, wrapped text drawn with a BitmapFont inside a clip. getLines builds the wrapped
 * lines lazily and caches them until setText, setFont or setSize clears them. scroll is the pixel
 * offset of the text: dragging keeps it between 0 and getMaxScroll, and setText resets it. paint
 * lays out the cached lines and draws a scrollbar only when the text is taller than the area.
 */
package com.dorridex.core.ui.widget;

import com.dorridex.core.PointerHandler;
import com.dorridex.core.StringUtils;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.graphics.Layer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Word-wrapped text. The two characters backslash and n break a line; a text taller than the area
 * scrolls by dragging.
 */
public class TextArea extends Layer implements PointerHandler {
    /**
     * Width kept free on the right for the scrollbar, both when wrapping lines and when centring
     * them.
     */
    private static final int SCROLLBAR_WIDTH = 8;
    private String text = "";
    private Vector lines;
    private BitmapFont font;
    private int textColor;
    private int scrollbarColor;
    private Image scrollbarImage;
    private boolean borderVisible;
    private boolean backgroundVisible;
    private int lineSpacing;
    private int alignment;
    private int scroll;
    private int dragY;

    public void setText(String text) {
        this.text = text;
        this.lines = null;
        this.scroll = 0;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setScrollbarColor(int color) {
        this.scrollbarColor = color;
    }

    public void setScrollbarImage(Image image) {
        this.scrollbarImage = image;
    }

    public void setBorderVisible(boolean visible) {
        this.borderVisible = visible;
    }

    public void setBackgroundVisible(boolean visible) {
        this.backgroundVisible = visible;
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
    }

    /**
     * A Graphics anchor: HCENTER centres each line, VCENTER centres a text shorter than the area.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
        this.lines = null;
    }

    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.lines = null;
    }

    private Vector getLines() {
        if (this.lines == null) {
            Vector wrapped = new Vector();
            // Lines may use the width less the scrollbar and a further 4-pixel margin; paint draws
            // left-aligned text 2 pixels in.
            int maxWidth = this.width - SCROLLBAR_WIDTH - 4;
            // The separator is the two-character sequence, not a newline character.
            String[] paragraphs = StringUtils.split(this.text, "\\n");
            for (int i = 0; i < paragraphs.length; ++i) {
                String[] words = StringUtils.split(paragraphs[i], " ");
                String line = "";
                for (int j = 0; j < words.length; ++j) {
                    String longer = line.length() == 0 ? words[j] : line + " " + words[j];
                    // Greedy wrap: a word goes on the current line unless that would pass
                    // maxWidth. A word wider than maxWidth on its own still gets a line to itself
                    // and overflows, because the check needs a non-empty line.
                    if (line.length() > 0 && this.font.stringWidth(longer) > maxWidth) {
                        wrapped.addElement(line);
                        longer = words[j];
                    }
                    line = longer;
                }
                // Each paragraph ends with one added line, so an empty paragraph gives an empty
                // line.
                wrapped.addElement(line);
            }
            this.lines = wrapped;
        }
        return this.lines;
    }

    private int getMaxScroll() {
        // The maximum scroll is the text height less the area height: 10 lines with a font height
        // of 12 and spacing of 2 give 140, so a 100-pixel area scrolls at most 40.
        return Math.max(0, this.getLines().size() * (this.font.getHeight() + this.lineSpacing) - this.height);
    }

    public void paint(Graphics g) {
        Vector textLines = this.getLines();
        int lineHeight = this.font.getHeight() + this.lineSpacing;
        int textHeight = textLines.size() * lineHeight;
        if (this.backgroundVisible) {
            g.setColor(0);
            g.fillRect(this.x, this.y, this.width, this.height);
        }
        // The caller's clip is saved here and restored at the end, so drawing stays inside the
        // area without changing the clip for later layers.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        int lineY = this.y - this.scroll;
        // Vertical centring applies only to text shorter than the area.
        if ((this.alignment & Graphics.VCENTER) != 0 && textHeight < this.height) {
            lineY = this.y + (this.height - textHeight) / 2;
        }
        boolean centred = (this.alignment & Graphics.HCENTER) != 0;
        g.setColor(this.textColor);
        for (int i = 0; i < textLines.size(); ++i) {
            this.font.drawString(g, (String)textLines.elementAt(i), centred ? this.x + (this.width - SCROLLBAR_WIDTH) / 2 : this.x + 2, lineY, centred ? Graphics.HCENTER : Graphics.LEFT);
            lineY += lineHeight;
        }
        if (textHeight > this.height) {
            int barX = this.x + this.width - SCROLLBAR_WIDTH;
            g.setColor(this.scrollbarColor);
            g.drawLine(barX + SCROLLBAR_WIDTH / 2, this.y, barX + SCROLLBAR_WIDTH / 2, this.y + this.height - 1);
            // textHeight > height makes getMaxScroll positive here, so there is no division by
            // zero. With height 100, a 10-pixel thumb and a scroll of 20 out of 40, the thumb is
            // drawn 45 pixels down.
            int thumbY = this.y + this.scroll * (this.height - this.scrollbarImage.getHeight()) / this.getMaxScroll();
            g.drawImage(this.scrollbarImage, barX + SCROLLBAR_WIDTH / 2, thumbY, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.borderVisible) {
            g.setColor(this.textColor);
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public void pointerPressed(int x, int y) {
        this.dragY = y;
    }

    public void pointerDragged(int x, int y) {
        // Moving the pointer up scrolls down: a press at 300 dragged to 100 adds 200, capped at
        // the maximum scroll.
        this.scroll = Math.max(0, Math.min(this.getMaxScroll(), this.scroll + this.dragY - y));
        this.dragY = y;
    }

    public void pointerReleased(int x, int y) {
    }
}
