/*
 * One score list row, held as three strings fixed at construction. The score and date stay in the
 * text form they were given.
 */
package com.dorridex.core;

public class ScoreEntry {
    private String name;
    private String score;
    private String date;

    public ScoreEntry(String name, String score, String date) {
        this.name = name;
        this.score = score;
        this.date = date;
    }

    public String getName() {
        return this.name;
    }

    public String getScore() {
        return this.score;
    }

    public String getDate() {
        return this.date;
    }
}
