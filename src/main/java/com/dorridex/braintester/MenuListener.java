package com.dorridex.braintester;

/**
 * What the games, the top bar and the nickname dialog tell the app.
 */
public interface MenuListener {
    /** A round is over with this score. */
    void setLevel(int score);

    /** The top bar's back arrow: ask whether to quit the game. */
    void showNetworkError();

    /** The nickname dialog's name; an empty one means none. */
    void setNickname(String nickname);
}
