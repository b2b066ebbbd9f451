/*
 * Keeps one prefetched Player per resource path and restarts it from the beginning on each play().
 * A sound must go through loadSound() or preloadSound() before it can be played. play() does
 * nothing for an unknown path or while the player is disabled. Loading a path again replaces its
 * table entry.
 */
package com.dorridex.core;

import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays short sounds from resources through MMAPI. Sounds that cannot be loaded or played are
 * skipped, so a machine without audio still runs the game.
 */
public class SoundPlayer {
    private static SoundPlayer instance = new SoundPlayer();
    private Hashtable players = new Hashtable();
    private boolean enabled = true;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void preloadSound(String path) {
        this.loadSound(path, 100);
    }

    public void loadSound(String path, int volume) {
        try {
            // The data is declared as WAV. A missing resource or a format the device cannot decode
            // throws, and the sound is simply left out of the table.
            Player player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/x-wav");
            player.realize();
            // Prefetching up front shortens the delay on the first play().
            player.prefetch();
            // VolumeControl takes levels 0 to 100. Players without this control keep their default
            // level.
            VolumeControl control = (VolumeControl)player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
            this.players.put(path, player);
        }
        catch (Throwable throwable) {
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void play(String path) {
        Player player = (Player)this.players.get(path);
        if (!this.enabled || player == null) {
            return;
        }
        try {
            // Stopping and rewinding make a sound that is still playing start over instead of
            // being ignored.
            player.stop();
            player.setMediaTime(0L);
            player.start();
        }
        catch (Throwable throwable) {
        }
    }
}
