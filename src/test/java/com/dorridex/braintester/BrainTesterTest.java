/*
 * Drives one emulated BrainTester through a player's paths in name order, with ScoreServer on PORT
 * receiving the app's HTTP traffic. The tests share the booted app, the server and the settings
 * store, and each starts from the screen and data the previous one left. test04 times the game
 * that test03 opened, test06 restarts the server that test05 stopped, test07 reads the nickname
 * typed in test06, and test11 reads values written by test02 and test07. The helpers read private
 * fields by reflection and poll the renderer's top layer.
 */
package com.dorridex.braintester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorridex.braintester.games.Game;
import com.dorridex.core.PointerHandler;
import com.dorridex.core.ScoreEntry;
import com.dorridex.core.Settings;
import com.dorridex.core.graphics.Layer;
import com.dorridex.core.ui.widget.MenuItem;
import com.dorridex.core.ui.widget.Popup;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import scores.ScoreServer;

/**
 * What a player does, in order, on one BrainTester booted by MicroEmulator's Headless, with the
 * score server stand-in as the HTTP proxy. Taps go to the widgets; menu items are chosen by their ids.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrainTesterTest {
    private static final int PORT = 18765;
    private static BrainTester app;
    private static HttpServer server;

    @BeforeClass
    public static void boot() throws Exception {
        server = ScoreServer.start(PORT);
        // The JVM's proxy settings send HTTP requests to the local server on PORT.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
        // The 640 by 360 screen matters: test03 taps at x 630, near its right edge.
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "640", "360", BrainTester.class.getName()});
        app = (BrainTester)MIDletBridge.getCurrentMIDlet();
        waitForTop(get(app, "mainMenu"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Object get(Object target, String name) throws Exception {
        // Walks from the object's class up through its superclasses until one declares the field;
        // a name declared nowhere ends in an exception once the walk passes Object.
        for (Class type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            }
            catch (NoSuchFieldException exception) {
            }
        }
    }

    private static Layer top() {
        // The last layer in the renderer's list is the one on top; an empty list gives null.
        synchronized (BrainTester.getRenderer(app)) {
            Vector layers = BrainTester.getRenderer(app).getLayers();
            return layers.isEmpty() ? null : (Layer)layers.lastElement();
        }
    }

    private static void waitForTop(Object layer) throws Exception {
        // Polls up to 200 times at 50 ms intervals, about 10 seconds, then asserts, so a timeout
        // fails with both layers reported.
        for (int i = 0; i < 200 && top() != layer; ++i) {
            Thread.sleep(50L);
        }
        assertSame(layer, top());
    }

    private static void command(int id) {
        // Hands the app a MenuItem carrying only the id, which skips the widgets and their
        // positions; the label is empty.
        app.handleCommand(new MenuItem(id, ""));
    }

    /**
     * A press and a release at the same point, which both MenuItem and Popup count as a tap.
     */
    private static void tap(Object handler, int x, int y) {
        ((PointerHandler)handler).pointerPressed(x, y);
        ((PointerHandler)handler).pointerReleased(x, y);
    }

    private static void closePopup(Object popup) {
        // Taps 16 pixels left of the right edge, on the top edge, which is inside Popup's
        // close-icon hit area for any icon at least 8 pixels tall.
        tap(popup, ((Popup)popup).getX() + ((Popup)popup).getWidth() - 16, ((Popup)popup).getY());
    }

    private static void endRound(Game game) throws Exception {
        Method tick = Game.class.getDeclaredMethod("tick");
        tick.setAccessible(true);
        // The game is paused first, then its private tick is called ROUND_TIME + 3 times by
        // reflection, so the test drives the clock itself.
        game.pause();
        for (int i = 0; i < Game.ROUND_TIME + 3; ++i) {
            tick.invoke(game);
        }
    }

    private static TextBox nicknameBox() throws Exception {
        // Waits up to 100 times at 50 ms intervals for the app to show a TextBox.
        for (int i = 0; i < 100 && !(Display.getDisplay(app).getCurrent() instanceof TextBox); ++i) {
            Thread.sleep(50L);
        }
        return (TextBox)Display.getDisplay(app).getCurrent();
    }

    /**
     * Fills in the box, then calls the nickname popup's commandAction with a null Command.
     */
    private static void typeNickname(String nickname) throws Exception {
        TextBox box = nicknameBox();
        box.setString(nickname);
        ((CommandListener)get(app, "nickInputPopup")).commandAction(null, box);
    }

    private static Vector[] shownLists() throws Exception {
        return (Vector[])get(get(app, "rankingPopup"), "scores");
    }

    @Test
    public void test01StartsAtTheMainMenu() throws Exception {
        assertSame(get(app, "mainMenuItems"), get(get(app, "mainMenu"), "items"));
        assertEquals(3, BrainTester.getRenderer(app).getLayers().size());
    }

    @Test
    public void test02PlaysEachGameWithItsIntroOnlyAtTheFirstLaunch() throws Exception {
        // Ordered so that command 100 + i launches games[i].
        Game[] games = {BrainTester.getGame2(app), BrainTester.getGame1(app), BrainTester.getGame3(app), BrainTester.getGame4(app), BrainTester.getGame5(app)};
        for (int i = 0; i < 5; ++i) {
            command(100 + i);
            // The first launch of each game opens an intro popup; closing it leaves the top bar on
            // top and a countdown of 3.
            waitForTop(BrainTester.getPopupMenu(app));
            closePopup(BrainTester.getPopupMenu(app));
            assertSame(get(app, "topBar"), top());
            assertEquals(3, games[i].getCountdown());
            endRound(games[i]);
            waitForTop(get(app, "scoreListPopup"));
            assertEquals("0 " + Strings.points + " (0/0)", ((String[])get(get(app, "scoreListPopup"), "results"))[i]);
            command(3999);
            command(4001);
            assertSame(get(app, "modeMenuItems"), get(get(app, "mainMenu"), "items"));
            // The second launch of the same game goes straight to the top bar, with no intro.
            command(100 + i);
            assertSame(get(app, "topBar"), top());
            assertEquals(3, games[i].getCountdown());
            command(1000);
            // The settings store now holds 0 under this game's FIRST_TIME key.
            assertEquals("0", new Settings("brain squeeze").get("FIRST_TIME" + (i + 1), "1"));
        }
        closePopup(BrainTester.getPopupMenu(app));
        assertSame(get(app, "mainMenu"), top());
    }

    @Test
    public void test03TopBarBackAsksToQuitAndSoundToggles() throws Exception {
        command(101);
        Object topBar = get(app, "topBar");
        // A tap at the top bar's left corner asks to quit; a tap near its right edge turns the
        // sound off.
        tap(topBar, 5, 5);
        assertSame(BrainTester.getChoicePopup(app), top());
        command(1001);
        assertSame(topBar, top());
        tap(topBar, 630, 5);
        assertEquals(Boolean.FALSE, get(app, "soundOn"));
        assertEquals(Strings.sound + " " + Strings.off, get(get(topBar, "soundItem"), "text"));
        command(200);
        assertEquals(Boolean.TRUE, get(app, "soundOn"));
    }

    @Test
    public void test04PauseStopsTheClockUntilNo() throws Exception {
        Game game = BrainTester.getGame1(app);
        // Uses the game that test03 left running. After pauseApp its time left must not change,
        // and command 6000 starts it again.
        Thread.sleep(3500L);
        app.pauseApp();
        int timeLeft = game.getTimeLeft();
        Thread.sleep(1500L);
        assertEquals(timeLeft, game.getTimeLeft());
        command(6000);
        Thread.sleep(1500L);
        assertTrue(game.getTimeLeft() < timeLeft);
        command(1000);
        assertSame(get(app, "mainMenu"), top());
    }

    @Test
    public void test05HighScoresShowTheLevelsListsAndFailureLeadsBack() throws Exception {
        // Command 1 followed by 3001 returns to the main menu; command 1 followed by 3000 opens
        // the ranking on the first level, with an empty first list out of five.
        command(1);
        command(3001);
        assertSame(get(app, "mainMenu"), top());
        command(1);
        command(3000);
        waitForTop(get(app, "rankingPopup"));
        assertEquals(Strings.firstLevelName, get(get(app, "rankingPopup"), "title"));
        assertEquals(5, shownLists().length);
        assertEquals(0, shownLists()[0].size());
        closePopup(get(app, "rankingPopup"));
        assertSame(get(app, "mainMenu"), top());
        // With the server stopped, the next ranking request fails and the app shows the
        // connection-failed text in its choice popup.
        server.stop(0);
        command(1);
        waitForTop(BrainTester.getChoicePopup(app));
        assertEquals(Strings.connectionFailed, get(BrainTester.getConfirmText(app), "text"));
        command(5001);
        assertSame(get(app, "mainMenu"), top());
    }

    @Test
    public void test06SubmitAsksTheNicknameFirstAndShowsTheNewScore() throws Exception {
        command(100);
        // This first submit runs while the server is still stopped from test05, so it ends at the
        // choice popup.
        endRound(BrainTester.getGame2(app));
        command(3999);
        command(4000);
        assertSame(get(app, "nickInputPopup"), top());
        typeNickname("Ann Lee");
        waitForTop(BrainTester.getChoicePopup(app));
        command(5000);
        assertSame(get(app, "modeMenuItems"), get(get(app, "mainMenu"), "items"));
        // Restarting the server lets the next submit of 70 points for game 3 succeed. The entry
        // appears in list 2, with the nickname given as ann_lee, and that list is selected.
        server = ScoreServer.start(PORT);
        command(102);
        app.showScore(70);
        command(3999);
        command(4000);
        waitForTop(get(app, "rankingPopup"));
        ScoreEntry entry = (ScoreEntry)shownLists()[2].elementAt(0);
        assertEquals("ann_lee 70", entry.getName() + " " + entry.getScore());
        assertEquals(new Integer(2), get(get(app, "rankingPopup"), "selected"));
        closePopup(get(app, "rankingPopup"));
        command(105);
    }

    @Test
    public void test07OptionsCycleTheLevelAndChangeTheNickname() throws Exception {
        command(2);
        LevelMenuItem levelItem = (LevelMenuItem)((MenuItem[])get(app, "optionMenuItems"))[1];
        // Each fire moves the level on; after three fires in all, it is back at the first level.
        levelItem.fire();
        assertEquals(Strings.secondLevelName, get(levelItem, "text"));
        command(1);
        waitForTop(get(app, "rankingPopup"));
        assertEquals(Strings.secondLevelName, get(get(app, "rankingPopup"), "title"));
        closePopup(get(app, "rankingPopup"));
        command(101);
        assertEquals(new Integer(1), get(BrainTester.getGame1(app), "level"));
        command(1000);
        levelItem.fire();
        levelItem.fire();
        assertEquals(Strings.firstLevelName, get(levelItem, "text"));
        command(202);
        // The box opens holding the nickname typed in test06; submitting an empty nickname clears
        // hasNickname.
        assertEquals("Ann Lee", nicknameBox().getString());
        typeNickname("");
        assertEquals(Boolean.FALSE, get(app, "hasNickname"));
        assertSame(get(app, "mainMenu"), top());
    }

    @Test
    public void test08HelpHoldsAllDescriptionsAndScrolls() throws Exception {
        command(3);
        waitForTop(BrainTester.getPopupMenu(app));
        Object text = get(BrainTester.getPopupMenu(app), "content");
        assertTrue(((String)get(text, "text")).indexOf(BrainTester.getGame5(app).getDescription()) > 0);
        ((PointerHandler)text).pointerPressed(300, 300);
        ((PointerHandler)text).pointerDragged(300, 100);
        // Dragging from y 300 up to y 100 on the help text must scroll it.
        assertTrue(((Integer)get(text, "scroll")).intValue() > 0);
        closePopup(BrainTester.getPopupMenu(app));
        assertSame(get(app, "mainMenu"), top());
    }

    @Test
    public void test09AboutShowsTheVersion() throws Exception {
        command(4);
        waitForTop(BrainTester.getPopupMenu(app));
        assertEquals(Strings.about, get(BrainTester.getPopupMenu(app), "title"));
        assertTrue(((String)get(BrainTester.getConfirmText(app), "text")).length() > 0);
        closePopup(BrainTester.getPopupMenu(app));
        assertSame(get(app, "mainMenu"), top());
    }

    @Test
    public void test10ExitAsksFirst() throws Exception {
        command(5);
        // Declining with 2001 keeps the main menu on top; confirming with 2000 ends the app, so
        // the emulator no longer reports it as the current MIDlet.
        command(2001);
        assertSame(get(app, "mainMenu"), top());
        command(5);
        command(2000);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void test11SettingsAreReadBackFromTheStore() {
        Settings settings = new Settings("brain squeeze");
        // test07 left an empty nickname stored and test02 left FIRST_TIME5 at 0; a new Settings
        // object reads back what another one wrote.
        assertEquals("", settings.get("nick", "none"));
        settings.put("nick", "bo");
        assertEquals("bo", new Settings("brain squeeze").get("nick", "none"));
        assertEquals("0", new Settings("brain squeeze").get("FIRST_TIME5", "1"));
    }
}
