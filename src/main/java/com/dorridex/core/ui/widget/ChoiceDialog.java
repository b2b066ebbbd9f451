/*
 * Adds a centred row of MenuItems to a Popup, and passes each pointer event on to every item after
 * the popup has handled it.
 */
package com.dorridex.core.ui.widget;

import javax.microedition.lcdui.Graphics;

/**
 * A popup whose items stand in a row along its bottom edge.
 */
public class ChoiceDialog extends Popup {
    private static final int SPACING = 20;
    private MenuItem[] items = new MenuItem[0];

    /**
     * The items are placed when they are set, using the popup's current bounds and border image,
     * so those must be set first.
     */
    public void setItems(MenuItem[] items) {
        this.items = items;
        // Starting at minus one gap means n items count n-1 gaps: widths 60 and 80 give 160, which
        // is then centred in the box.
        int total = -SPACING;
        for (int i = 0; i < items.length; ++i) {
            total += items[i].getWidth() + SPACING;
        }
        int itemX = this.x + (this.width - total) / 2;
        for (int i = 0; i < items.length; ++i) {
            items[i].setPosition(itemX, this.getItemsY());
            itemX += items[i].getWidth() + SPACING;
        }
    }

    /**
     * The top of the item row.
     */
    protected int getItemsY() {
        return this.items.length == 0 ? this.y + this.height : this.y + this.height - this.borderImage.getHeight() - this.items[0].getHeight() - 8;
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].paint(g);
        }
    }

    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        // Loops over the array held when the release began, so a listener that calls setItems does
        // not also get this release sent to the new items.
        MenuItem[] current = this.items;
        for (int i = 0; i < current.length; ++i) {
            current[i].pointerReleased(x, y);
        }
    }
}
