/*
 * Base for everything the renderer draws. It holds the bounds, a hit test, and a repeating tick()
 * driven by a Timer that must be given through setTimer() before startTicks().
 */
package com.dorridex.core.graphics;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * Something the Renderer draws: a rectangle that paints itself, and can tick on a shared timer.
 */
public class Layer {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    /**
     * Several layers can share the same Timer.
     */
    protected Timer timer;
    private TimerTask task;

    public void paint(Graphics g) {
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public boolean contains(int px, int py) {
        // The right and bottom edges are exclusive: x = 10 with width 5 contains 10 to 14.
        return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
    }

    /**
     * Calls tick() every period milliseconds until stopTicks().
     */
    protected synchronized void startTicks(long period) {
        // Cancelling any earlier task first means only one schedule ever drives tick().
        this.stopTicks();
        this.task = new TimerTask() {
            public void run() {
                Layer.this.tick();
            }
        };
        // The first tick comes one period after the start. tick() runs on the timer's thread, not
        // the renderer's.
        this.timer.schedule(this.task, period, period);
    }

    protected synchronized void stopTicks() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    protected void tick() {
    }
}
