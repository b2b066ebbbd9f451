package com.dorridex.core.net;

/**
 * Both methods are called on the request's own thread, not on the thread that called request.
 */
public interface HttpListener {
    /** The body of a successful reply. */
    void showHighScores(byte[] data);

    /** The request failed. */
    void showConnectionFailed();
}
