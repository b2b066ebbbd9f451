/*
 * Stand-in for the game's score server (scores.example/highscore/Server/onscore/list.php), which
 * cannot be had here. It keeps what is submitted to each list in memory and answers the asked
 * lists, in the asked order, highest score first: lists joined by CRLF CRLF, rows by CRLF, each
 * row "name score date". The game reaches it as its HTTP proxy (http.proxyHost/http.proxyPort).
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ScoreServer implements HttpHandler {
    private Hashtable lists = new Hashtable();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/highscore/Server/onscore/list.php", new ScoreServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("score server stand-in on localhost:" + args[0]);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Hashtable query = new Hashtable();
        StringTokenizer pairs = new StringTokenizer(exchange.getRequestURI().getRawQuery(), "&");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int equals = pair.indexOf('=');
            query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        if ("quick".equals(query.get("submit"))) {
            String[] row = new String[]{((String)query.get("name")).replace(' ', '_'), String.valueOf(Integer.parseInt((String)query.get("score"))), new SimpleDateFormat("yyyy-MM-dd").format(new Date())};
            Vector rows = this.getList((String)query.get("list"));
            int at = 0;
            while (at < rows.size() && Integer.parseInt(((String[])rows.elementAt(at))[1]) >= Integer.parseInt(row[1])) {
                ++at;
            }
            rows.insertElementAt(row, at);
        }
        StringBuffer reply = new StringBuffer();
        StringTokenizer asked = new StringTokenizer((String)query.get("retrievelists"), ",");
        while (asked.hasMoreTokens()) {
            Vector rows = this.getList(asked.nextToken());
            for (int i = 0; i < rows.size(); ++i) {
                String[] row = (String[])rows.elementAt(i);
                reply.append(i > 0 ? "\r\n" : "").append(row[0]).append(' ').append(row[1]).append(' ').append(row[2]);
            }
            reply.append(asked.hasMoreTokens() ? "\r\n\r\n" : "");
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }

    private Vector getList(String number) {
        Integer key = Integer.valueOf(number.trim());
        if (this.lists.get(key) == null) {
            this.lists.put(key, new Vector());
        }
        return (Vector)this.lists.get(key);
    }
}
