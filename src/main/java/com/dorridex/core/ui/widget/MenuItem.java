/*
 * A Layer button driven by pointer events. A press on it sets pressed and focused, and a drag
 * moves focus on and off it. A release still on it, after a press that began on it, calls fire,
 * which passes the item to its ItemListener. paint chooses the skin and the text colour from those
 * two flags.
 */
package com.dorridex.core.ui.widget;

import com.dorridex.core.ItemListener;
import com.dorridex.core.PointerHandler;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.graphics.Layer;

import javax.microedition.lcdui.Graphics;

/**
 * A button that tells its listener when it is tapped: pressed and released on it.
 */
public class MenuItem extends Layer implements PointerHandler {
    private int id;
    private String text;
    private ItemListener listener;
    private BitmapFont font;
    private ButtonSkin normalSkin;
    private ButtonSkin focusedSkin;
    private ButtonSkin pressedSkin;
    private int alignment;
    private int padding;
    private int border;
    private int textColor;
    private int focusedTextColor;
    /**
     * True from a press inside the item until the next release, even while the pointer is dragged
     * away from it.
     */
    private boolean pressed;
    private boolean focused;

    public MenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return this.id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public void setNormalSkin(ButtonSkin skin) {
        this.normalSkin = skin;
    }

    public void setFocusedSkin(ButtonSkin skin) {
        this.focusedSkin = skin;
    }

    public void setPressedSkin(ButtonSkin skin) {
        this.pressedSkin = skin;
    }

    /**
     * A Graphics anchor for the label: LEFT or RIGHT keeps it by that edge, anything else centres it.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setFocusedTextColor(int color) {
        this.focusedTextColor = color;
    }

    public void paint(Graphics g) {
        // An unfocused item always gets the normal skin, even while pressed. A focused item gets
        // the pressed skin while a press is held and the focused skin otherwise. A missing skin
        // draws nothing.
        ButtonSkin skin = !this.focused ? this.normalSkin : this.pressed ? this.pressedSkin : this.focusedSkin;
        if (skin != null) {
            skin.paint(g, this.x, this.y, this.width, this.height);
        }
        g.setColor(0);
        // Each border step draws a black rectangle one pixel further in, so a border of 2 gives a
        // two-pixel frame.
        for (int i = 0; i < this.border; ++i) {
            g.drawRect(this.x + i, this.y + i, this.width - 1 - 2 * i, this.height - 1 - 2 * i);
        }
        // Without LEFT or RIGHT in the alignment the label is centred; with either, it is kept
        // border plus padding away from that edge.
        int textX = this.x + this.width / 2;
        int anchor = Graphics.HCENTER;
        if ((this.alignment & Graphics.LEFT) != 0) {
            textX = this.x + this.border + this.padding;
            anchor = Graphics.LEFT;
        } else if ((this.alignment & Graphics.RIGHT) != 0) {
            textX = this.x + this.width - this.border - this.padding;
            anchor = Graphics.RIGHT;
        }
        g.setColor(this.focused ? this.focusedTextColor : this.textColor);
        // The font must be set before the first paint.
        this.font.drawString(g, this.text, textX, this.y + this.height / 2, anchor | Graphics.VCENTER);
    }

    public void pointerPressed(int x, int y) {
        this.pressed = this.focused = this.contains(x, y);
    }

    public void pointerDragged(int x, int y) {
        this.focused = this.contains(x, y);
    }

    public void pointerReleased(int x, int y) {
        boolean tapped = this.pressed && this.contains(x, y);
        // Both flags are cleared before fire, so the listener sees the item already back in its
        // idle state.
        this.pressed = this.focused = false;
        if (tapped) {
            this.fire();
        }
    }

    /**
     * What a tap does: tell the listener.
     */
    protected void fire() {
        if (this.listener != null) {
            this.listener.handleCommand(this);
        }
    }
}
