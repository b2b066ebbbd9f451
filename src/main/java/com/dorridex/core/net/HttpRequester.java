/*
 * Runs HTTP GETs and POSTs off the caller's thread through the MIDP Generic Connection Framework,
 * with one shared instance reached through getInstance. request starts a new thread for each call,
 * and that thread calls fetch. fetch returns the whole reply body only for a 200 status, and the
 * outcome reaches the listener on that worker thread.
 */
package com.dorridex.core.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends each request on its own thread and hands the reply body, or the failure, to its listener.
 */
public class HttpRequester {
    private static HttpRequester instance = new HttpRequester();

    public static HttpRequester getInstance() {
        return instance;
    }

    /**
     * A GET, or a POST when postData is given.
     */
    public void request(final String url, final byte[] postData, final HttpListener listener) {
        new Thread() {
            public void run() {
                byte[] body;
                try {
                    body = HttpRequester.this.fetch(url, postData);
                }
                catch (Exception exception) {
                    // Any exception from fetch ends here instead of in a body, including the one
                    // for a status other than 200.
                    listener.showConnectionFailed();
                    return;
                }
                // This call is outside the try, so an exception thrown by the listener itself is
                // not turned into a failure report.
                listener.showHighScores(body);
            }
        }.start();
    }

    private byte[] fetch(String url, byte[] postData) throws Exception {
        HttpConnection connection = (HttpConnection)Connector.open(url);
        try {
            // An empty but non-null array still makes a POST, with no body.
            if (postData != null) {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream output = connection.openOutputStream();
                output.write(postData);
                output.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int b;
            while ((b = input.read()) != -1) {
                body.write(b);
            }
            input.close();
            return body.toByteArray();
        }
        finally {
            connection.close();
        }
    }
}
