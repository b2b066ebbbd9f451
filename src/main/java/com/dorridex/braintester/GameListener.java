package com.dorridex.braintester;

/**
 * What the games, the top bar and the nickname dialog tell the app.
 */
public interface GameListener {
    /** A round is over with this score. */
    void showScore(int score);

    /** The top bar's back arrow: ask whether to quit the game. */
    void showQuitConfirm();

    /** The nickname dialog's name; an empty one means none. */
    void setNickname(String nickname);
}
