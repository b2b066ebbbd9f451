/*
 * A Layer dialog box built from small tiled images: a background inset by the border thickness,
 * border strips along all four sides, one corner image turned for each corner, a white title,
 * optional TextArea content below it, and a close icon. Pointer presses and drags are passed on to
 * the content. A press and release on the close icon call popupClosed. The border and corner
 * images and the font must be set before setContent, getBodyY or paint is used.
 */
package com.dorridex.core.ui.widget;

import com.dorridex.core.PointerHandler;
import com.dorridex.core.PopupListener;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.graphics.GraphicsUtils;
import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bordered box with a title and a content text. While it has a close listener, a close icon sits
 * on its top right corner and a tap on it tells the listener.
 */
public class Popup extends Layer implements PointerHandler {
    protected Image cornerImage;
    protected Image borderImage;
    protected Image closeDownImage;
    protected Image closeUpImage;
    protected Image backgroundImage;
    protected BitmapFont font;
    protected String title = "";
    protected TextArea content;
    protected PopupListener closeListener;
    private boolean closePressed;

    public void setCornerImage(Image image) {
        this.cornerImage = image;
    }

    public void setBorderImage(Image image) {
        this.borderImage = image;
    }

    public void setCloseDownImage(Image image) {
        this.closeDownImage = image;
    }

    public void setCloseUpImage(Image image) {
        this.closeUpImage = image;
    }

    public void setBackgroundImage(Image image) {
        this.backgroundImage = image;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The content stands under the title; a content taller than the rest of the box is cut to it.
     */
    public void setContent(TextArea content) {
        this.content = content;
        // Needs the bounds, border image and font already set. With y 0, height 200, border 8 and
        // a body start of 30, any content taller than 162 is cut to 162.
        content.setSize(content.getWidth(), Math.min(content.getHeight(), this.y + this.height - this.borderImage.getHeight() - this.getBodyY()));
    }

    public void setCloseListener(PopupListener listener) {
        this.closeListener = listener;
    }

    /**
     * Where the body starts, under the border and the title.
     */
    protected int getBodyY() {
        // The title band is the font height plus 6, which leaves 3 pixels above the title, where
        // paint draws it, and 3 pixels below.
        return this.y + this.borderImage.getHeight() + this.font.getHeight() + 6;
    }

    public void paint(Graphics g) {
        // The border thickness is the border image's height, and it is also used as the width of
        // the side strips.
        int border = this.borderImage.getHeight();
        int corner = this.cornerImage.getWidth();
        GraphicsUtils.fillTiled(g, this.backgroundImage, this.x + border, this.y + border, this.width - 2 * border, this.height - 2 * border);
        GraphicsUtils.fillTiled(g, this.borderImage, this.x, this.y, this.width, border);
        GraphicsUtils.fillTiled(g, this.borderImage, this.x, this.y + this.height - border, this.width, border);
        GraphicsUtils.fillTiled(g, this.borderImage, this.x, this.y, border, this.height);
        GraphicsUtils.fillTiled(g, this.borderImage, this.x + this.width - border, this.y, border, this.height);
        // The corners are drawn after the strips so they cover the strip ends; mirroring and
        // rotating one image gives the other three corners.
        g.drawRegion(this.cornerImage, 0, 0, corner, corner, Sprite.TRANS_NONE, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.cornerImage, 0, 0, corner, corner, Sprite.TRANS_MIRROR, this.x + this.width - corner, this.y, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.cornerImage, 0, 0, corner, corner, Sprite.TRANS_MIRROR_ROT180, this.x, this.y + this.height - corner, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.cornerImage, 0, 0, corner, corner, Sprite.TRANS_ROT180, this.x + this.width - corner, this.y + this.height - corner, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        this.font.drawString(g, this.title, this.x + this.width / 2, this.y + border + 3, Graphics.TOP | Graphics.HCENTER);
        if (this.content != null) {
            // The content is placed again on every paint, centred across the box, so moving the
            // popup moves the content with it.
            this.content.setPosition(this.x + (this.width - this.content.getWidth()) / 2, this.getBodyY());
            this.content.paint(g);
        }
        if (this.closeListener != null) {
            // The icon's right edge sits on the box's right edge, and half of its height stands
            // above the top edge.
            g.drawImage(this.closePressed ? this.closeDownImage : this.closeUpImage, this.x + this.width, this.y - this.closeUpImage.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    private boolean onCloseIcon(int px, int py) {
        int size = this.closeUpImage.getHeight();
        // The hit square uses the icon height for both sides and adds an 8-pixel margin on every
        // side, so it is larger than the drawn icon.
        return this.closeListener != null && px >= this.x + this.width - size - 8 && px < this.x + this.width + 8 && py >= this.y - size / 2 - 8 && py < this.y + size / 2 + 8;
    }

    public void pointerPressed(int x, int y) {
        this.closePressed = this.onCloseIcon(x, y);
        if (this.content != null) {
            this.content.pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (this.content != null) {
            this.content.pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        // Closing needs both the press and the release on the icon; a drag in between does not
        // clear closePressed.
        boolean close = this.closePressed && this.onCloseIcon(x, y);
        this.closePressed = false;
        if (close) {
            this.closeListener.popupClosed();
        }
    }
}
