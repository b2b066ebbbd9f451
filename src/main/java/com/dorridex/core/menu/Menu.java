/*
 * Lays out its items in a column with SPACING pixels between them and passes every pointer event
 * to every item, so each item decides for itself whether a tap hit it. setItems() places the items
 * from the menu's current bounds and alignment, so position, size and alignment must be set before
 * it is called. paint() clips to the menu's area and shifts the items right by the animation's
 * current offset.
 */
package com.dorridex.core.menu;

import com.dorridex.core.PointerHandler;
import com.dorridex.core.graphics.Layer;
import com.dorridex.core.graphics.MenuAnimation;
import com.dorridex.core.ui.widget.MenuItem;

import javax.microedition.lcdui.Graphics;

/**
 * Stacks its items in its area, placed by a Graphics anchor, and passes taps on to them.
 */
public class Menu extends Layer implements PointerHandler {
    private static final int SPACING = 10;
    private MenuItem[] items = new MenuItem[0];
    private int alignment;
    private MenuAnimation animation;

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAnimation(MenuAnimation animation) {
        this.animation = animation;
    }

    public void setItems(MenuItem[] items) {
        this.items = items;
        // Starting at -SPACING gives n items n - 1 gaps. Three items 40 pixels tall total 140.
        int total = -SPACING;
        for (int i = 0; i < items.length; ++i) {
            total += items[i].getHeight() + SPACING;
        }
        // With VCENTER, a height of 300 and a total of 140, the first item goes at y + 80.
        // Otherwise the column starts at the top.
        int itemY = (this.alignment & Graphics.VCENTER) != 0 ? this.y + (this.height - total) / 2 : this.y;
        for (int i = 0; i < items.length; ++i) {
            // Each item is centred on its own width, or placed against the left edge without
            // HCENTER.
            int itemX = (this.alignment & Graphics.HCENTER) != 0 ? this.x + (this.width - items[i].getWidth()) / 2 : this.x;
            items[i].setPosition(itemX, itemY);
            itemY += items[i].getHeight() + SPACING;
        }
    }

    public void switchItems(MenuItem[] items, boolean animate) {
        this.setItems(items);
        if (animate && this.animation != null) {
            this.animation.start();
        }
    }

    public void paint(Graphics g) {
        int offset = this.animation == null ? 0 : this.animation.getOffset();
        g.clipRect(this.x, this.y, this.width, this.height);
        // The shift affects only drawing. Taps are tested against the final positions even while
        // items slide in.
        g.translate(offset, 0);
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].paint(g);
        }
        g.translate(-offset, 0);
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        // Taking a local copy lets a release handler call switchItems() without disturbing this
        // loop.
        MenuItem[] current = this.items;
        for (int i = 0; i < current.length; ++i) {
            current[i].pointerReleased(x, y);
        }
    }
}
