/*
 * Holds every UI text as a public static field, filled by load from a UTF-8 resource of key=value
 * lines. load first parses the resource into a table and then copies each known key into its
 * field. A key the file lacks leaves its field null, and a missing or unreadable resource ends
 * parsing early, keeping only the lines read so far. load must run before any code reads these
 * fields, and calling it again replaces every field.
 */
package com.dorridex.braintester;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Every text the game shows, read from "key=value" lines of a UTF-8 resource.
 */
public class Strings {
    public static String play;
    public static String highScores;
    public static String options;
    public static String help;
    public static String about;
    public static String exit;
    public static String back;
    public static String sound;
    public static String on;
    public static String off;
    public static String changeNickname;
    public static String yes;
    public static String no;
    public static String ok;
    public static String dialogTitle;
    public static String errorTitle;
    public static String quitQuestion;
    public static String exitQuestion;
    public static String connectQuestion;
    public static String connecting;
    public static String connectionFailed;
    public static String enterNickname;
    public static String yourScore;
    public static String points;
    public static String firstGameName;
    public static String secondGameName;
    public static String thirdGameName;
    public static String fourthGameName;
    public static String fifthGameName;
    public static String firstGameTitle;
    public static String secondGameTitle;
    public static String thirdGameTitle;
    public static String fourthGameTitle;
    public static String fifthGameTitle;
    public static String firstGameDescription;
    public static String secondGameDescription;
    public static String thirdGameDescription;
    public static String fourthGameDescription;
    public static String fifthGameDescription;
    public static String firstLevelName;
    public static String secondLevelName;
    public static String thirdLevelName;
    public static String colorNames;

    public static void load(String path) {
        Hashtable texts = new Hashtable();
        try {
            // For a missing resource this returns null and the reader constructor throws; the
            // catch below absorbs that, so every field ends up null.
            InputStream input = Strings.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            // Holds one line's characters and is emptied after each line.
            StringBuffer line = new StringBuffer();
            int c;
            // End of stream (-1) flushes the buffer just like '\n' and then ends the loop, so a
            // last line without a trailing newline still counts.
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    String text = line.toString();
                    int equals = text.indexOf('=');
                    // Only lines whose first '=' comes after at least one character count: "a=b=c"
                    // gives key "a" and value "b=c". Blank lines, lines without '=' and lines
                    // starting with '=' are skipped. Spaces are kept in both the key and the
                    // value, and a repeated key keeps its last value.
                    if (equals > 0) {
                        texts.put(text.substring(0, equals), text.substring(equals + 1));
                    }
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char)c);
                }
            } while (c != -1);
            reader.close();
        }
        catch (Exception exception) {
        }
        // Each field takes the value for its own key, or null when that key is absent.
        play = (String)texts.get("play");
        highScores = (String)texts.get("highScores");
        options = (String)texts.get("options");
        help = (String)texts.get("help");
        about = (String)texts.get("about");
        exit = (String)texts.get("exit");
        back = (String)texts.get("back");
        sound = (String)texts.get("sound");
        on = (String)texts.get("on");
        off = (String)texts.get("off");
        changeNickname = (String)texts.get("changeNickname");
        yes = (String)texts.get("yes");
        no = (String)texts.get("no");
        ok = (String)texts.get("ok");
        dialogTitle = (String)texts.get("dialogTitle");
        errorTitle = (String)texts.get("errorTitle");
        quitQuestion = (String)texts.get("quitQuestion");
        exitQuestion = (String)texts.get("exitQuestion");
        connectQuestion = (String)texts.get("connectQuestion");
        connecting = (String)texts.get("connecting");
        connectionFailed = (String)texts.get("connectionFailed");
        enterNickname = (String)texts.get("enterNickname");
        yourScore = (String)texts.get("yourScore");
        points = (String)texts.get("points");
        firstGameName = (String)texts.get("firstGameName");
        secondGameName = (String)texts.get("secondGameName");
        thirdGameName = (String)texts.get("thirdGameName");
        fourthGameName = (String)texts.get("fourthGameName");
        fifthGameName = (String)texts.get("fifthGameName");
        firstGameTitle = (String)texts.get("firstGameTitle");
        secondGameTitle = (String)texts.get("secondGameTitle");
        thirdGameTitle = (String)texts.get("thirdGameTitle");
        fourthGameTitle = (String)texts.get("fourthGameTitle");
        fifthGameTitle = (String)texts.get("fifthGameTitle");
        firstGameDescription = (String)texts.get("firstGameDescription");
        secondGameDescription = (String)texts.get("secondGameDescription");
        thirdGameDescription = (String)texts.get("thirdGameDescription");
        fourthGameDescription = (String)texts.get("fourthGameDescription");
        fifthGameDescription = (String)texts.get("fifthGameDescription");
        firstLevelName = (String)texts.get("firstLevelName");
        secondLevelName = (String)texts.get("secondLevelName");
        thirdLevelName = (String)texts.get("thirdLevelName");
        colorNames = (String)texts.get("colorNames");
    }
}
