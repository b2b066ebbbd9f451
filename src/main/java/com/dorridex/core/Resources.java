package com.dorridex.core;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class Resources {
    /**
     * Caches by name. The same Image comes back until releaseImage drops it.
     */
    private static Hashtable images = new Hashtable();

    /**
     * The images ship in the one 640x360 set, so there is no other set to pick for the size.
     */
    public static void setScreenSize(int width, int height) {
    }

    public static Image loadImage(String name) throws IOException {
        Image image = (Image)images.get(name);
        if (image == null) {
            // Names are resolved from the jar root. If loading throws, nothing is cached.
            image = Image.createImage("/" + name);
            images.put(name, image);
        }
        return image;
    }

    public static void releaseImage(String name) {
        images.remove(name);
    }
}
