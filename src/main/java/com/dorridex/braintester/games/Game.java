/*
 * Runs the timed round shared by every game. start resets the counters and schedules tick once a
 * second on the timer set beforehand. tick counts the countdown down from 3 and calls next when it
 * reaches 0. After that it calls second and counts timeLeft down from ROUND_TIME, and at 0 it
 * stops the clock and hands the score to the listener. choose scores through answer only while
 * isPlaying, and answer always moves on to the next question. setTimer and setListener must be
 * called before start.
 */
package com.dorridex.braintester.games;

import com.dorridex.braintester.GameListener;
import com.dorridex.core.SoundPlayer;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A timed round of questions: a 3-2-1 countdown, then ROUND_TIME seconds of answers. A right answer
 * scores 10 points per level step; when the time is up the listener gets the score.
 */
public abstract class Game {
    public static final int ROUND_TIME = 60;
    /**
     * One generator shared by every game.
     */
    protected static Random random = new Random();
    private String title;
    private String description;
    protected int level;
    /**
     * These defaults keep getTask and getChoices non-null before the first next, when a view with
     * countdown 0 still draws them.
     */
    protected String task = "";
    protected int[] choices = new int[0];
    /**
     * A choice counts as right when its value equals this; next sets it, either directly or
     * through setChoices.
     */
    protected int expected;
    private int score;
    private int right;
    private int answered;
    private int countdown;
    private int timeLeft;
    private boolean paused;
    private Timer timer;
    private TimerTask clock;
    private GameListener listener;

    protected Game(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public int getScore() {
        return this.score;
    }

    public int getTimeLeft() {
        return this.timeLeft;
    }

    public int getCountdown() {
        return this.countdown;
    }

    public String getTask() {
        return this.task;
    }

    public int[] getChoices() {
        return this.choices;
    }

    /**
     * The text on the button of the choice.
     */
    public String getLabel(int index) {
        return String.valueOf(this.choices[index]);
    }

    /**
     * What the round measured: right answers out of all answers.
     */
    public String getResult() {
        return this.right + "/" + this.answered;
    }

    /**
     * Calling start mid-round restarts the round, since resume cancels the running clock first and
     * only one clock ever ticks.
     */
    public synchronized void start() {
        this.score = 0;
        this.right = 0;
        this.answered = 0;
        this.countdown = 3;
        this.timeLeft = ROUND_TIME;
        this.paused = false;
        // This beep marks the 3; tick plays it again for the 2 and the 1.
        SoundPlayer.getInstance().play("/sounds/countdown_beep.wav");
        this.resume();
    }

    /**
     * Cancels the clock without touching the counters; calling it again does nothing.
     */
    public synchronized void pause() {
        if (this.clock != null) {
            this.clock.cancel();
            this.clock = null;
        }
    }

    public synchronized void resume() {
        this.pause();
        this.clock = new TimerTask() {
            public void run() {
                Game.this.tick();
            }
        };
        // The first tick comes a second after scheduling, so each countdown number shows for a
        // full second.
        this.timer.schedule(this.clock, 1000L, 1000L);
    }

    /**
     * While paused no answer counts and no time passes.
     */
    public synchronized void setPaused(boolean paused) {
        // The clock keeps firing while paused; tick simply returns, so the countdown and timeLeft
        // stand still.
        this.paused = paused;
    }

    public synchronized boolean isPlaying() {
        // False during the countdown, after time is up and while paused; choose ignores taps in
        // all three cases.
        return this.countdown == 0 && this.timeLeft > 0 && !this.paused;
    }

    /**
     * One second of the clock.
     */
    void tick() {
        synchronized (this) {
            if (this.paused) {
                return;
            }
            if (this.countdown > 0) {
                // Starting from 3, the ticks beep at 2 and at 1, and the third tick reaches 0 and
                // asks for the first question 3 s after start.
                if (--this.countdown > 0) {
                    SoundPlayer.getInstance().play("/sounds/countdown_beep.wav");
                } else {
                    this.next();
                }
                return;
            }
            // second runs before the decrement, so it gets ROUND_TIME calls, including one on the
            // final tick.
            this.second();
            if (--this.timeLeft > 0) {
                return;
            }
            // Stopping the clock here makes showScore fire once per round.
            this.pause();
        }
        // Runs on the timer thread after the lock is released.
        this.listener.showScore(this.score);
    }

    /**
     * Called every second of the round.
     */
    protected void second() {
    }

    public synchronized void choose(int index) {
        if (this.isPlaying()) {
            // index must lie within choices.
            this.answer(this.choices[index] == this.expected);
        }
    }

    protected void answer(boolean correct) {
        ++this.answered;
        if (correct) {
            ++this.right;
            // Points rise with the level: 10 at level 0 and 30 at level 2.
            this.score += 10 * (this.level + 1);
            SoundPlayer.getInstance().play("/sounds/win_round.wav");
        } else {
            SoundPlayer.getInstance().play("/sounds/lose_round.wav");
        }
        this.next();
    }

    /**
     * Sets up the next question.
     */
    protected abstract void next();

    /**
     * Three choices in random order: the result and two others up to 3 away from it.
     */
    protected void setChoices(int result) {
        int first = this.nearOffset();
        int second;
        do {
            second = this.nearOffset();
        } while (second == first);
        int at = random.nextInt(3);
        this.choices = new int[3];
        this.choices[at] = result;
        this.choices[(at + 1) % 3] = result + first;
        this.choices[(at + 2) % 3] = result + second;
        this.expected = result;
    }

    private int nearOffset() {
        // The magnitude is 1 to 3 with a random sign, so it is never 0; together with the retry
        // above, the three choices are always distinct. For example, with result 5, offsets +2 and
        // -1 and at 1, the choices are {4, 5, 7}.
        int offset = 1 + random.nextInt(3);
        return random.nextBoolean() ? offset : -offset;
    }
}
