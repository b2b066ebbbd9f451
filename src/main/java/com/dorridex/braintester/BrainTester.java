/*
 * Runs a MIDlet that hosts five timed mini-games behind a layered, animated menu. startApp loads
 * strings, fonts, images, menus, popups and the games, then sets ready so a waiting showMainMenu
 * can build the menu screen. Menu item presses reach handleCommand as numeric ids, and that switch
 * changes menus, starts a game with its view and top bar, and opens yes/no dialogs whose answers
 * come back as further ids. Most paths add or remove renderer layers and move the canvas pointer
 * handler and focus in a set order, so that only the newest popup or the running game gets input.
 * After a game, showScore, submitScore, requestHighScores and showHighScores talk to a score
 * server over HTTP, and fields such as currentGame, currentGameNumber, level, connectConfirmed and
 * returnToMenu carry state between these steps.
 */
package com.dorridex.braintester;

import com.dorridex.braintester.games.FifthGame;
import com.dorridex.braintester.games.FirstGame;
import com.dorridex.braintester.games.FourthGame;
import com.dorridex.braintester.games.Game;
import com.dorridex.braintester.games.SecondGame;
import com.dorridex.braintester.games.ThirdGame;
import com.dorridex.braintester.views.FifthGameView;
import com.dorridex.braintester.views.FirstGameView;
import com.dorridex.braintester.views.FourthGameView;
import com.dorridex.braintester.views.NicknameDialog;
import com.dorridex.braintester.views.RankingDialog;
import com.dorridex.braintester.views.ScoreDialog;
import com.dorridex.braintester.views.SecondGameView;
import com.dorridex.braintester.views.ThirdGameView;
import com.dorridex.braintester.views.TopBar;
import com.dorridex.core.ItemListener;
import com.dorridex.core.PointerHandler;
import com.dorridex.core.PopupListener;
import com.dorridex.core.Resources;
import com.dorridex.core.ScoreEntry;
import com.dorridex.core.Settings;
import com.dorridex.core.SoundPlayer;
import com.dorridex.core.StringUtils;
import com.dorridex.core.graphics.BitmapFont;
import com.dorridex.core.graphics.GameCanvas;
import com.dorridex.core.graphics.GraphicsUtils;
import com.dorridex.core.graphics.Layer;
import com.dorridex.core.graphics.MenuAnimation;
import com.dorridex.core.graphics.ProgressIndicator;
import com.dorridex.core.graphics.Renderer;
import com.dorridex.core.menu.Menu;
import com.dorridex.core.net.HttpListener;
import com.dorridex.core.net.HttpRequester;
import com.dorridex.core.ui.widget.ButtonSkin;
import com.dorridex.core.ui.widget.ChoiceDialog;
import com.dorridex.core.ui.widget.MenuItem;
import com.dorridex.core.ui.widget.Popup;
import com.dorridex.core.ui.widget.TextArea;
import com.imaging.effects.filter.BlurFilter;
import com.imaging.effects.image.EffectImage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * One instance serves as listener for HTTP replies, forwarded pointer events, menu item presses,
 * popup closes and game events, so all of these callbacks arrive on this object and share its
 * fields.
 */
public class BrainTester
extends MIDlet
implements HttpListener, PointerHandler, ItemListener, PopupListener, GameListener {
    /**
     * Used both as the name of the Settings store opened in startApp and as the first line of the
     * about text.
     */
    private static String gameName = "brain squeeze";
    /**
     * authorName and websiteHost are read only when the about text is built in handleCommand case
     * 4.
     */
    private static String authorName = "__dev__";
    private static String websiteHost = "forum.example";
    /**
     * The canvas is made current in startApp; the renderer draws its layer stack onto this
     * canvas's graphics.
     */
    private GameCanvas gameCanvas;
    private Renderer renderer;
    private Menu mainMenu;
    private BitmapFont smallFont;
    private BitmapFont bodyFont;
    private BitmapFont textFont;
    private BitmapFont largeFont;
    private BitmapFont hugeFont;
    /**
     * These three arrays are swapped in and out of mainMenu; their ids (0-5, 100-105, 200-203) are
     * the cases handled by handleCommand.
     */
    private MenuItem[] mainMenuItems;
    private MenuItem[] modeMenuItems;
    private MenuItem[] optionMenuItems;
    /**
     * One timer is shared by the splash task, menu animation, games, views, popups, progress bar
     * and blur animation; case 2000 cancels it, which stops all of them at once.
     */
    private Timer timer;
    private Image splashCompanyImage;
    private Image splashImage;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set on the first startApp so later calls, such as a resume after pauseApp, skip the whole
     * load sequence.
     */
    private boolean started;
    private boolean soundOn;
    /**
     * Difficulty chosen through the level option item; showHighScores uses it as an index into a
     * three-name array, so it must stay within 0..2 there, and score list numbers are computed
     * from it.
     */
    private int level;
    private Popup popupMenu;
    /**
     * messagePopup is the content of popupMenu, confirmText is the content of choicePopup and
     * scoreText is the content of scoreListPopup; all are built in loadPopups.
     */
    private TextArea messagePopup;
    private TextArea confirmText;
    private ChoiceDialog choicePopup;
    private TextArea scoreText;
    private ScoreDialog scoreListPopup;
    private RankingDialog rankingPopup;
    private NicknameDialog nickInputPopup;
    /**
     * Each game model is paired with a view built on it in loadGameModes; every model gets the
     * shared timer and this instance as its listener.
     */
    private FirstGame game1;
    private FirstGameView game1View;
    private SecondGame game2;
    private SecondGameView game2View;
    private ThirdGame game3;
    private ThirdGameView game3View;
    private FourthGame game4;
    private FourthGameView game4View;
    private FifthGame game5;
    private FifthGameView game5View;
    private TopBar topBar;
    /**
     * Receives the pointer events that this object forwards while a game runs; set by the game
     * start cases before the pointer handler is pointed at this.
     */
    private PointerHandler currentView;
    /**
     * Null while the menu is showing, because showMainMenu clears it; pauseGame and showHighScores
     * test it for null.
     */
    private Game currentGame;
    /**
     * Set to 1..5 by the game start cases; note that mode id 100 (the second game) gets 1 and id
     * 101 (the first game) gets 2. It becomes an offset into score list numbers and, minus one, a
     * 0-based index into the ranking and result lists.
     */
    private int currentGameNumber;
    private Layer backgroundLayer;
    /**
     * Layer added below each popup or progress bar and removed along with it.
     */
    private Layer pointerListener;
    private Image disabledBackground;
    private Transition transition;
    private ProgressIndicator progressBar;
    private Image progressImage;
    /**
     * Frame count of the popup blur animation, reset to 0 in showPopupSnapshot; the blur size
     * there is computed as size / (10 - frameCounter), which with 0 gives a tenth of the popup
     * size.
     */
    private int frameCounter;
    private TimerTask animationTask;
    private EffectImage blurEffect;
    private Image popupImage;
    private BlurFilter blurFilter;
    /**
     * Once true, requestHighScores skips its connect question; set by case 3000 and by
     * submitScore.
     */
    private boolean connectConfirmed;
    /**
     * Guarded by this object's monitor: startApp sets it and notifies, showMainMenu waits on it.
     */
    private boolean ready;
    /**
     * hasNickname always mirrors whether nickname is non-empty; both are loaded in startApp and
     * updated in setNickname.
     */
    private boolean hasNickname;
    private String nickname;
    /**
     * Score of the last finished game, stored by showScore and sent by submitScore.
     */
    private int finalScore;
    private Settings settings;
    /**
     * Picks where setNickname continues: true when the nickname was opened from the options menu
     * (back to the menu), false when submitScore opened it (submit again).
     */
    private boolean returnToMenu;
    private SoundPlayer soundPlayer;
    /**
     * Self reference, returned by getInstance.
     */
    private BrainTester instance;
    /**
     * The layout below is computed from these fixed values, which the constructor copies into
     * screenWidth and screenHeight.
     */
    private static int defaultWidth = 640;
    private static int defaultHeight = 360;

    /**
     * Creates only the canvas, renderer, timer, sound player and always-present layers; strings,
     * fonts, images and popups are loaded later in startApp.
     */
    public BrainTester() {
        this.connectConfirmed = false;
        this.ready = false;
        this.hasNickname = false;
        this.started = false;
        this.gameCanvas = new GameCanvas();
        this.screenWidth = defaultWidth;
        this.screenHeight = defaultHeight;
        // The renderer is bound to the canvas and that canvas's graphics, so everything it draws
        // lands on this one canvas.
        this.renderer = new Renderer(this.gameCanvas, this.gameCanvas.getGraphics());
        this.timer = new Timer();
        this.soundPlayer = SoundPlayer.getInstance();
        this.soundOn = true;
        this.level = 0;
        // Both layers receive this instance and are added to the renderer later, the background
        // under the menu and the overlay under popups.
        this.backgroundLayer = new BackgroundLayer(this);
        this.pointerListener = new OverlayLayer(this);
        this.blurFilter = new BlurFilter();
        this.instance = this;
    }

    /**
     * Nothing is released here; the exit path in case 2000 cancels the timer before calling this.
     */
    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Delegates to pauseGame, which does nothing unless a game is running.
     */
    protected void pauseApp() {
        this.pauseGame();
    }

    /**
     * Loads everything in a fixed order: settings and nickname, screen size, canvas and renderer,
     * splash, strings, fonts, menus, popups, games, then ready, then sounds.
     */
    protected void startApp() {
        // MIDP may call startApp again after pauseApp, so a second call returns at once instead of
        // reloading.
        if (this.started) {
            return;
        }
        this.started = true;
        this.settings = new Settings(gameName);
        // A missing "nick" entry reads as the empty string, which leaves hasNickname false.
        this.nickname = this.settings.get("nick", "");
        this.hasNickname = !this.nickname.equals("");
        // Screen size is handed to Resources and the renderer before any component is laid out.
        Resources.setScreenSize(this.screenWidth, this.screenHeight);
        this.renderer.setSize(this.screenWidth, this.screenHeight);
        // The canvas is shown and the renderer started before the slow loading below, so the
        // splash layer is drawn while the rest of startApp runs.
        Display.getDisplay(this).setCurrent(this.gameCanvas);
        this.gameCanvas.setMidlet(this);
        this.renderer.start();
        // A failed splash image load is swallowed, leaving that image null.
        try {
            this.splashCompanyImage = Resources.loadImage("splashCompany.png");
            this.splashImage = Resources.loadImage("splash.png");
        }
        catch (Exception exception) {
        }
        // The splash task fires after 3000 ms on the shared timer, while this method keeps loading
        // on its own thread.
        this.renderer.addLayer(new SplashLayer(this));
        this.timer.schedule(new SplashTask(this), 3000L);
        // Must come before loadMenus and loadGameModes, which read Strings fields for item labels
        // and game titles.
        Strings.load("/strings.txt");
        // bodyFont and textFont are the same object as smallFont, so all three names draw with one
        // 16-size font.
        this.smallFont = BitmapFont.load("arialbold16");
        this.bodyFont = this.smallFont;
        this.textFont = this.bodyFont;
        this.largeFont = BitmapFont.load("arialbold26");
        this.hugeFont = BitmapFont.load("arialbold60");
        // The font sheet images are released by name once the three fonts are built, and System.gc
        // then asks for a collection.
        Resources.releaseImage("arialbold16.png");
        Resources.releaseImage("arialbold26.png");
        Resources.releaseImage("arialbold60.png");
        System.gc();
        // If this image fails to load, disabledBackground stays null.
        try {
            this.disabledBackground = Resources.loadImage("disable_bg.png");
        }
        catch (IOException iOException) {
        }
        this.loadMenus();
        this.loadPopups();
        // These three loaders must all finish before ready is set, because showMainMenu builds the
        // menu from their results.
        this.loadGameModes();
        // wakes up showMainMenu once everything is loaded
        synchronized (this) {
            this.ready = true;
            this.notifyAll();
        }
        // Sounds are loaded after ready, so the menu can appear before they finish.
        this.soundPlayer.preloadSound("/sounds/countdown_beep.wav");
        this.soundPlayer.loadSound("/sounds/lose_round.wav", 60);
        this.soundPlayer.loadSound("/sounds/win_round.wav", 60);
    }

    /**
     * Builds the main, mode and option item arrays, gives every item the same listener, font,
     * skins, colors and size, then creates the main menu with its animation and the transition
     * layer.
     */
    private void loadMenus() {
        this.mainMenuItems = new MenuItem[6];
        this.mainMenuItems[0] = new MenuItem(0, Strings.play);
        this.mainMenuItems[1] = new MenuItem(1, Strings.highScores);
        this.mainMenuItems[2] = new MenuItem(2, Strings.options);
        this.mainMenuItems[3] = new MenuItem(3, Strings.help);
        this.mainMenuItems[4] = new MenuItem(4, Strings.about);
        this.mainMenuItems[5] = new MenuItem(5, Strings.exit);
        this.modeMenuItems = new MenuItem[6];
        // The mode menu lists the second game first, with id 100, and the first game second, with
        // id 101.
        this.modeMenuItems[0] = new MenuItem(100, Strings.secondGameName);
        this.modeMenuItems[1] = new MenuItem(101, Strings.firstGameName);
        this.modeMenuItems[2] = new MenuItem(102, Strings.thirdGameName);
        this.modeMenuItems[3] = new MenuItem(103, Strings.fourthGameName);
        this.modeMenuItems[4] = new MenuItem(104, Strings.fifthGameName);
        this.modeMenuItems[5] = new MenuItem(105, Strings.back);
        this.optionMenuItems = new MenuItem[4];
        // The label reads the current soundOn; setSoundEnabled rebuilds the same text when sound
        // is toggled.
        this.optionMenuItems[0] = new MenuItem(200, new StringBuffer().append(Strings.sound).append(" ").append(this.soundOn ? Strings.on : Strings.off).toString());
        // Starts with empty text; the loop below gives it the body font and it is then switched to
        // smallFont after the loops.
        this.optionMenuItems[1] = new LevelMenuItem(this, 201, "");
        this.optionMenuItems[2] = new MenuItem(202, Strings.changeNickname);
        this.optionMenuItems[3] = new MenuItem(203, Strings.back);
        // Normal and focused skins share the raised images, and only the pressed skin uses the
        // down images; if a load throws, the images not yet loaded stay null.
        Image normalLeft = null;
        Image normalMid = null;
        Image focusedLeft = null;
        Image focusedMid = null;
        Image pressedLeft = null;
        Image pressedMid = null;
        try {
            focusedMid = Resources.loadImage("menu_item_raised_mid.png");
            focusedLeft = Resources.loadImage("menu_item_raised_left.png");
            normalMid = focusedMid;
            normalLeft = focusedLeft;
            pressedMid = Resources.loadImage("menu_item_down_mid.png");
            pressedLeft = Resources.loadImage("menu_item_down_left.png");
        }
        catch (Exception exception) {
        }
        // Each item is half the screen minus 20, so 640 / 2 - 20 = 300 pixels wide.
        int itemWidth = this.screenWidth / 2 - 20;
        for (int i = 0; i < 6; ++i) {
            this.mainMenuItems[i].setListener(this);
            this.mainMenuItems[i].setFont(this.bodyFont);
            this.mainMenuItems[i].setNormalSkin(new ButtonSkin(normalLeft, normalMid));
            this.mainMenuItems[i].setFocusedSkin(new ButtonSkin(focusedLeft, focusedMid));
            this.mainMenuItems[i].setPressedSkin(new ButtonSkin(pressedLeft, pressedMid));
            this.mainMenuItems[i].setAlignment(0);
            this.mainMenuItems[i].setPadding(2);
            this.mainMenuItems[i].setBorder(1);
            this.mainMenuItems[i].setTextColor(-9868951);
            this.mainMenuItems[i].setFocusedTextColor(-1);
            // Item height is the larger of the skin image height and the font height, so text
            // never overflows the button image.
            this.mainMenuItems[i].setSize(itemWidth, Math.max(normalMid.getHeight(), this.bodyFont.getHeight()));
        }
        for (int i = 0; i < 6; ++i) {
            this.modeMenuItems[i].setListener(this);
            this.modeMenuItems[i].setFont(this.bodyFont);
            this.modeMenuItems[i].setNormalSkin(new ButtonSkin(normalLeft, normalMid));
            this.modeMenuItems[i].setFocusedSkin(new ButtonSkin(focusedLeft, focusedMid));
            this.modeMenuItems[i].setPressedSkin(new ButtonSkin(pressedLeft, pressedMid));
            this.modeMenuItems[i].setAlignment(0);
            this.modeMenuItems[i].setPadding(2);
            this.modeMenuItems[i].setBorder(1);
            this.modeMenuItems[i].setTextColor(-9868951);
            this.modeMenuItems[i].setFocusedTextColor(-1);
            this.modeMenuItems[i].setSize(itemWidth, Math.max(normalMid.getHeight(), this.bodyFont.getHeight()));
        }
        for (int i = 0; i < 4; ++i) {
            this.optionMenuItems[i].setListener(this);
            this.optionMenuItems[i].setFont(this.bodyFont);
            this.optionMenuItems[i].setNormalSkin(new ButtonSkin(normalLeft, normalMid));
            this.optionMenuItems[i].setFocusedSkin(new ButtonSkin(focusedLeft, focusedMid));
            this.optionMenuItems[i].setPressedSkin(new ButtonSkin(pressedLeft, pressedMid));
            this.optionMenuItems[i].setAlignment(0);
            this.optionMenuItems[i].setPadding(2);
            this.optionMenuItems[i].setBorder(1);
            this.optionMenuItems[i].setTextColor(-9868951);
            this.optionMenuItems[i].setFocusedTextColor(-1);
            this.optionMenuItems[i].setSize(itemWidth, Math.max(normalMid.getHeight(), this.bodyFont.getHeight()));
        }
        // Runs after the loops so it replaces the body font set on the level item there.
        this.optionMenuItems[1].setFont(this.smallFont);
        this.mainMenu = new Menu();
        System.gc();
        // The menu covers the middle half of the screen: x = 640 / 4 = 160, width 320, full height
        // 360.
        this.mainMenu.setPosition(this.screenWidth / 4, 0);
        this.mainMenu.setSize(this.screenWidth / 2, this.screenHeight);
        this.mainMenu.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
        this.mainMenu.setItems(this.mainMenuItems);
        // The animation gets the same rectangle as the menu and runs on the shared timer.
        MenuAnimation animation = new MenuAnimation();
        animation.setTimer(this.timer);
        animation.setPosition(this.mainMenu.getX(), this.mainMenu.getY());
        animation.setSize(this.mainMenu.getWidth(), this.mainMenu.getHeight());
        this.mainMenu.setAnimation(animation);
        // Created last; showMainMenu, showMenu and most handleCommand cases start or stop this
        // transition.
        this.transition = new Transition(this);
    }

    /**
     * Top bar height comes from the arrow image height, or 30 if that image fails to load, and
     * every game view is sized to the screen minus that bar and placed right below it; with a
     * 30-pixel bar each view is 640 by 330 at y = 30.
     */
    private void loadGameModes() {
        Image image;
        int barHeight = 30;
        try {
            image = Resources.loadImage("greenarrow.png");
            barHeight = image.getHeight();
        }
        catch (Exception exception) {
        }
        this.topBar = new TopBar();
        this.topBar.setPosition(0, 0);
        this.topBar.setSize(this.screenWidth, barHeight);
        // The top bar gets this instance both as game listener and as item listener.
        this.topBar.setGameListener(this);
        this.topBar.setListener(this);
        this.topBar.setSoundOn(this.soundOn);
        this.topBar.setFont(this.smallFont);
        this.topBar.setTextColor(0);
        this.game1 = new FirstGame(Strings.firstGameTitle);
        this.game1.setTimer(this.timer);
        this.game1.setListener(this);
        this.game1View = new FirstGameView(this.game1, this.largeFont, this.hugeFont);
        this.game1View.setSize(this.screenWidth, this.screenHeight - barHeight);
        this.game1View.setPosition(0, barHeight);
        this.game1View.setTimer(this.timer);
        this.game2 = new SecondGame(Strings.secondGameTitle);
        this.game2.setTimer(this.timer);
        this.game2.setListener(this);
        this.game2View = new SecondGameView(this.game2, this.largeFont, this.hugeFont);
        this.game2View.setSize(this.screenWidth, this.screenHeight - barHeight);
        this.game2View.setPosition(0, barHeight);
        this.game2View.setTimer(this.timer);
        this.game3 = new ThirdGame(Strings.thirdGameTitle);
        this.game3.setTimer(this.timer);
        this.game3.setListener(this);
        this.game3View = new ThirdGameView(this.game3, this.bodyFont, this.largeFont, this.hugeFont);
        this.game3View.setSize(this.screenWidth, this.screenHeight - barHeight);
        this.game3View.setPosition(0, barHeight);
        this.game3View.setTimer(this.timer);
        this.game4 = new FourthGame(Strings.fourthGameTitle);
        this.game4.setTimer(this.timer);
        this.game4.setListener(this);
        this.game4View = new FourthGameView(this.game4, this.bodyFont, this.largeFont, this.hugeFont);
        this.game4View.setSize(this.screenWidth, this.screenHeight - barHeight);
        this.game4View.setPosition(0, barHeight);
        this.game4View.setTimer(this.timer);
        this.game5 = new FifthGame(Strings.fifthGameTitle);
        this.game5.setTimer(this.timer);
        this.game5.setListener(this);
        this.game5View = new FifthGameView(this.game5, this.largeFont, this.hugeFont);
        this.game5View.setSize(this.screenWidth, this.screenHeight - barHeight);
        this.game5View.setPosition(0, barHeight);
        this.game5View.setTimer(this.timer);
    }

    /**
     * Synchronized so that wait is legal here; if startApp has not yet set ready, this blocks
     * until its notifyAll. Any Throwable, including an interrupt, is swallowed and the menu is
     * then not rebuilt.
     */
    public final synchronized void showMainMenu() {
        try {
            if (!this.ready) {
                this.wait();
            }
            this.currentGame = null;
            // The layer stack is rebuilt from nothing as background, transition, then menu,
            // whatever was showing before.
            this.renderer.removeAllLayers();
            this.renderer.addLayer(this.backgroundLayer);
            this.transition.start();
            this.renderer.addLayer(this.transition);
            this.renderer.addLayer(this.mainMenu);
            this.gameCanvas.setFocusedComponent(this.mainMenu);
        }
        catch (Throwable throwable) {
        }
    }

    /**
     * Only acts while a game runs: pauses it, takes pointer input away from it and asks whether to
     * quit, with ids 1000 (quit) and 6000 (resume).
     */
    public final void pauseGame() {
        if (this.currentGame != null) {
            this.currentGame.pause();
            this.currentGame.setPaused(true);
            // Clearing the handler stops the game view and top bar from getting pointer events
            // while the dialog is open.
            this.gameCanvas.setPointerHandler(null);
            this.confirmText.setText(Strings.quitQuestion);
            this.choicePopup.setTitle(Strings.dialogTitle);
            MenuItem[] items = new MenuItem[2];
            items[0] = new MenuItem(1000, Strings.yes);
            items[1] = new MenuItem(6000, Strings.no);
            this.showMenu(items);
        }
    }

    /**
     * Dispatches on item id: 0-5 main menu, 100-105 game modes, 200-203 options, 1000/1001 quit a
     * game, 2000/2001 exit, 3000/3001 connect for the list, 3999 score OK, 4000/4001 submit the
     * score, 5000/5001 back to the menu, 6000 resume. Ids with no case are ignored.
     */
    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 0: {
                this.mainMenu.switchItems(this.modeMenuItems, true);
                break;
            }
            case 1: {
                this.requestHighScores();
                break;
            }
            case 2: {
                this.mainMenu.switchItems(this.optionMenuItems, true);
                break;
            }
            case 3: {
                // Help and about share messagePopup and popupMenu; the transition is stopped and
                // pointer input removed before the popup appears.
                this.transition.stop();
                this.gameCanvas.setPointerHandler(null);
                this.messagePopup.setAlignment(Graphics.LEFT);
                // Joins every game's name and description in the same order as the mode menu. The
                // "\\n" pieces are a backslash followed by n in the text, not newline characters;
                // the TextArea receives them as written.
                this.messagePopup.setText(new StringBuffer().append(Strings.secondGameName).append(":\\n").append(this.game2.getDescription()).append("\\n\\n").append(Strings.firstGameName).append(":\\n").append(this.game1.getDescription()).append("\\n\\n").append(Strings.thirdGameName).append(":\\n").append(this.game3.getDescription()).append("\\n\\n").append(Strings.fourthGameName).append(":\\n").append(this.game4.getDescription()).append("\\n\\n").append(Strings.fifthGameName).append(":\\n").append(this.game5.getDescription()).toString());
                this.popupMenu.setTitle(Strings.help);
                // The overlay is added first, so the blur animation layer that showPopupSnapshot
                // adds sits above it.
                this.renderer.addLayer(this.pointerListener);
                this.showPopupSnapshot();
                break;
            }
            case 4: {
                this.transition.stop();
                this.gameCanvas.setPointerHandler(null);
                this.messagePopup.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
                // Builds the about text from gameName, a fixed version label, authorName and
                // websiteHost, centred both ways.
                this.messagePopup.setText(new StringBuffer().append(gameName).append("\\n\\n").append("version ").append("2.1").append("\\n\\n").append("\u20ac \u00f2").append(" by ").append(authorName).append("\\n\\n").append("user000").append("\\n").append(websiteHost).toString());
                this.popupMenu.setTitle(Strings.about);
                this.renderer.addLayer(this.pointerListener);
                this.showPopupSnapshot();
                break;
            }
            // Asks whether to exit, with ids 2000 (yes) and 2001 (no).
            case 5: {
                this.gameCanvas.setPointerHandler(null);
                this.confirmText.setText(Strings.exitQuestion);
                this.choicePopup.setTitle(Strings.dialogTitle);
                MenuItem[] items = new MenuItem[2];
                items[0] = new MenuItem(2000, Strings.yes);
                items[1] = new MenuItem(2001, Strings.no);
                this.showMenu(items);
                break;
            }
            // Each game start follows one order: drop pointer input, set view, game and number,
            // pass the level, point the top bar at the game, then replace all layers with the view
            // and the bar.
            case 100: {
                this.gameCanvas.setPointerHandler(null);
                this.currentView = this.game2View;
                this.currentGame = this.game2;
                this.currentGameNumber = 1;
                this.currentGame.setLevel(this.level);
                this.topBar.setGame(this.currentGame);
                this.renderer.removeAllLayers();
                this.transition.stop();
                this.renderer.addLayer(this.game2View);
                this.renderer.addLayer(this.topBar);
                // The "FIRST_TIME1" setting defaults to "1", so the first start shows the game's
                // description with a close listener for that game, and the stored "0" skips it
                // from then on.
                if (this.settings.get("FIRST_TIME1", "1").equals("1")) {
                    this.popupMenu.setCloseListener(new SecondGameIntroListener(this));
                    this.showGameDescription(this.game2);
                    this.settings.put("FIRST_TIME1", "0");
                    break;
                }
                // Pointer input returns to this object only on the direct start path; on the
                // first-time path it stays cleared while the description is open.
                this.gameCanvas.setPointerHandler(this);
                this.game2.start();
                break;
            }
            case 101: {
                this.gameCanvas.setPointerHandler(null);
                this.currentView = this.game1View;
                this.currentGame = this.game1;
                // The first game uses score number 2 and the "FIRST_TIME2" key, matching its
                // second place in the mode menu.
                this.currentGameNumber = 2;
                this.currentGame.setLevel(this.level);
                this.topBar.setGame(this.currentGame);
                this.renderer.removeAllLayers();
                this.transition.stop();
                this.renderer.addLayer(this.game1View);
                this.renderer.addLayer(this.topBar);
                if (this.settings.get("FIRST_TIME2", "1").equals("1")) {
                    this.popupMenu.setCloseListener(new FirstGameIntroListener(this));
                    this.showGameDescription(this.game1);
                    this.settings.put("FIRST_TIME2", "0");
                    break;
                }
                this.gameCanvas.setPointerHandler(this);
                this.game1.start();
                break;
            }
            case 102: {
                this.gameCanvas.setPointerHandler(null);
                this.currentView = this.game3View;
                this.currentGame = this.game3;
                // From here the third, fourth and fifth games use the same number for both their
                // score list offset and their first-time key.
                this.currentGameNumber = 3;
                this.currentGame.setLevel(this.level);
                this.topBar.setGame(this.currentGame);
                this.renderer.removeAllLayers();
                this.transition.stop();
                this.renderer.addLayer(this.game3View);
                this.renderer.addLayer(this.topBar);
                if (this.settings.get("FIRST_TIME3", "1").equals("1")) {
                    this.popupMenu.setCloseListener(new ThirdGameIntroListener(this));
                    this.showGameDescription(this.game3);
                    this.settings.put("FIRST_TIME3", "0");
                    break;
                }
                this.gameCanvas.setPointerHandler(this);
                this.game3.start();
                break;
            }
            case 103: {
                this.gameCanvas.setPointerHandler(null);
                this.currentView = this.game4View;
                this.currentGame = this.game4;
                this.currentGameNumber = 4;
                this.currentGame.setLevel(this.level);
                this.topBar.setGame(this.currentGame);
                this.renderer.removeAllLayers();
                this.transition.stop();
                this.renderer.addLayer(this.game4View);
                this.renderer.addLayer(this.topBar);
                if (this.settings.get("FIRST_TIME4", "1").equals("1")) {
                    this.popupMenu.setCloseListener(new FourthGameIntroListener(this));
                    this.showGameDescription(this.game4);
                    this.settings.put("FIRST_TIME4", "0");
                    break;
                }
                this.gameCanvas.setPointerHandler(this);
                this.game4.start();
                break;
            }
            case 104: {
                this.gameCanvas.setPointerHandler(null);
                this.currentView = this.game5View;
                this.currentGame = this.game5;
                this.currentGameNumber = 5;
                this.currentGame.setLevel(this.level);
                this.topBar.setGame(this.currentGame);
                this.renderer.removeAllLayers();
                this.transition.stop();
                this.renderer.addLayer(this.game5View);
                this.renderer.addLayer(this.topBar);
                if (this.settings.get("FIRST_TIME5", "1").equals("1")) {
                    this.popupMenu.setCloseListener(new FifthGameIntroListener(this));
                    this.showGameDescription(this.game5);
                    this.settings.put("FIRST_TIME5", "0");
                    break;
                }
                this.gameCanvas.setPointerHandler(this);
                this.game5.start();
                break;
            }
            // Back from the mode menu and back from options both return to the main items.
            case 105: 
            case 203: {
                this.mainMenu.switchItems(this.mainMenuItems, true);
                break;
            }
            // Toggles sound; setSoundEnabled also relabels this item.
            case 200: {
                this.setSoundEnabled(!this.soundOn);
                break;
            }
            case 202: {
                // true makes setNickname go back to the menu rather than submit a score.
                this.returnToMenu = true;
                this.gameCanvas.setPointerHandler(null);
                // The transition is removed here; setNickname starts it again and reinserts it
                // just below the menu.
                this.renderer.removeLayer(this.transition);
                this.transition.stop();
                this.renderer.addLayer(this.pointerListener);
                this.renderer.addLayer(this.nickInputPopup);
                this.gameCanvas.setFocusedComponent(this.nickInputPopup);
                this.nickInputPopup.setText(this.nickname);
                this.nickInputPopup.open();
                break;
            }
            // Quitting a game drops back to the top-level menu. showMainMenu clears currentGame.
            case 1000: {
                // The menu still holds the mode items the game was picked from, so the main items
                // are restored before the menu screen is rebuilt.
                this.mainMenu.setItems(this.mainMenuItems);
                this.showMainMenu();
                break;
            }
            // Answer no to showQuitConfirm: the game is unpaused and gets pointer input again, but
            // resume is not called, unlike case 6000.
            case 1001: {
                this.renderer.removeLayer(this.choicePopup);
                this.renderer.removeLayer(this.pointerListener);
                this.currentGame.setPaused(false);
                this.gameCanvas.setPointerHandler(this);
                break;
            }
            case 2000: {
                // Cancelling the shared timer stops every scheduled task before the MIDlet reports
                // itself destroyed.
                this.timer.cancel();
                this.destroyApp(true);
                this.notifyDestroyed();
                break;
            }
            // Closes the exit question and brings the menu back to life with its transition and
            // focus.
            case 2001: {
                this.renderer.removeLayer(this.choicePopup);
                this.renderer.removeLayer(this.pointerListener);
                this.transition.start();
                this.gameCanvas.setFocusedComponent(this.mainMenu);
                break;
            }
            // Confirms the connection for the high score list. connectConfirmed makes the next
            // requestHighScores call fetch directly.
            case 3000: {
                this.connectConfirmed = true;
                this.renderer.removeLayer(this.choicePopup);
                this.renderer.removeLayer(this.pointerListener);
                this.requestHighScores();
                break;
            }
            // Declining to connect returns to the menu without touching connectConfirmed, so the
            // next request asks again.
            case 3001: {
                this.renderer.removeLayer(this.choicePopup);
                this.renderer.removeLayer(this.pointerListener);
                this.transition.start();
                this.gameCanvas.setFocusedComponent(this.mainMenu);
                break;
            }
            // OK on the score popup removes it and asks whether to submit the score, with ids 4000
            // (yes) and 4001 (no).
            case 3999: {
                this.renderer.removeLayer(this.scoreListPopup);
                this.renderer.removeLayer(this.pointerListener);
                this.gameCanvas.setPointerHandler(null);
                this.confirmText.setText(Strings.connectQuestion);
                this.choicePopup.setTitle(Strings.dialogTitle);
                MenuItem[] items = new MenuItem[2];
                items[0] = new MenuItem(4000, Strings.yes);
                items[1] = new MenuItem(4001, Strings.no);
                this.showMenu(items);
                break;
            }
            case 4000: {
                // Only the dialog is removed; the overlay added by showMenu stays under the
                // progress bar that submitScore shows.
                this.renderer.removeLayer(this.choicePopup);
                this.submitScore();
                break;
            }
            // Rebuilds the menu screen by hand with the mode items, so the player can pick another
            // game at once; currentGame is left set because showMainMenu is not called.
            case 4001: {
                this.gameCanvas.setPointerHandler(null);
                this.renderer.removeAllLayers();
                this.renderer.addLayer(this.backgroundLayer);
                this.mainMenu.setItems(this.modeMenuItems);
                this.renderer.addLayer(this.transition);
                this.transition.start();
                this.renderer.addLayer(this.mainMenu);
                this.gameCanvas.setFocusedComponent(this.mainMenu);
                break;
            }
            case 5000: {
                // The mode items are set first, so the menu that showMainMenu rebuilds shows game
                // choices.
                this.renderer.removeAllLayers();
                this.mainMenu.setItems(this.modeMenuItems);
                this.showMainMenu();
                break;
            }
            case 5001: {
                // Takes the renderer's monitor, the same one popupClosed takes while swapping
                // layers; the break leaves the switch and releases the lock.
                synchronized (this.renderer) {
                    this.renderer.removeAllLayers();
                    this.showMainMenu();
                    break;
                }
            }
            // Answer no to pauseGame: closes the dialog, unpauses, hands pointer input back and
            // calls resume on the game.
            case 6000: {
                this.renderer.removeLayer(this.choicePopup);
                this.renderer.removeLayer(this.pointerListener);
                this.currentGame.setPaused(false);
                this.gameCanvas.setPointerHandler(this);
                if (this.currentGame == null) break;
                this.currentGame.resume();
                break;
            }
        }
    }

    /**
     * Loads the shared border, corner, close, background and item images, then builds the message,
     * score, choice, ranking and nickname popups plus the progress bar. An IOException ends the
     * method at once, leaving every field not yet assigned null.
     */
    private void loadPopups() {
        try {
            Image borderImage = Resources.loadImage("border_screen_fill.png");
            Image cornerImage = Resources.loadImage("border_screen_corner.png");
            Image closeDownImage = Resources.loadImage("close_icon_down.png");
            Image closeUpImage = Resources.loadImage("close_icon_up.png");
            Image backgroundImage = Resources.loadImage("popup_bg.png");
            Image itemImage = Resources.loadImage("menu_item_raised_mid.png");
            this.messagePopup = new TextArea();
            this.messagePopup.setTextColor(-1);
            this.messagePopup.setScrollbarColor(-65536);
            this.messagePopup.setBorderVisible(false);
            this.messagePopup.setBackgroundVisible(false);
            this.messagePopup.setLineSpacing(0);
            this.messagePopup.setAlignment(Graphics.LEFT);
            this.messagePopup.setFont(this.smallFont);
            this.messagePopup.setScrollbarImage(Resources.loadImage("scrollbar.png"));
            // Width is two thirds of the screen minus both borders: 640 / 3 = 213, shifted left by
            // one gives 426, so with a 10-pixel border it is 406. Height leaves room for the title
            // font, both borders and 20 more pixels.
            this.messagePopup.setSize((this.screenWidth / 3 << 1) - (borderImage.getHeight() << 1), this.screenHeight - this.textFont.getHeight() - (borderImage.getHeight() << 1) - 20);
            this.popupMenu = new Popup();
            this.popupMenu.setCornerImage(cornerImage);
            this.popupMenu.setBorderImage(borderImage);
            this.popupMenu.setCloseDownImage(closeDownImage);
            this.popupMenu.setCloseUpImage(closeUpImage);
            this.popupMenu.setFont(this.textFont);
            // The popup is 426 wide at x = 640 / 6 = 106; its y is half the close icon height plus
            // one, and its height the screen minus that icon and 2.
            this.popupMenu.setSize(this.screenWidth / 3 << 1, this.screenHeight - closeDownImage.getHeight() - 2);
            this.popupMenu.setPosition(this.screenWidth / 6, closeDownImage.getHeight() / 2 + 1);
            this.popupMenu.setContent(this.messagePopup);
            this.popupMenu.setBackgroundImage(backgroundImage);
            // Closing this popup calls popupClosed; the game start cases replace this listener
            // with intro listeners on a game's first start.
            this.popupMenu.setCloseListener(this);
            this.scoreText = new TextArea();
            this.scoreText.setTextColor(-1);
            this.scoreText.setScrollbarColor(-65536);
            this.scoreText.setBorderVisible(false);
            this.scoreText.setBackgroundVisible(false);
            this.scoreText.setLineSpacing(0);
            this.scoreText.setAlignment(Graphics.HCENTER);
            this.scoreText.setFont(this.smallFont);
            this.scoreText.setScrollbarImage(Resources.loadImage("scrollbar.png"));
            // Width 640 / 7 * 5 - 10 = 91 * 5 - 10 = 445, ten less than the score popup that holds
            // it.
            this.scoreText.setSize(this.screenWidth / 7 * 5 - 10, this.screenHeight / 2 - (borderImage.getHeight() << 1) - itemImage.getHeight());
            this.scoreListPopup = new ScoreDialog();
            this.scoreListPopup.setCornerImage(cornerImage);
            this.scoreListPopup.setBorderImage(borderImage);
            this.scoreListPopup.setCloseDownImage(closeDownImage);
            this.scoreListPopup.setCloseUpImage(closeUpImage);
            this.scoreListPopup.setFont(this.textFont);
            // The score popup is 640 / 7 * 5 = 455 wide at x = 320 - 45 * 5 = 95, so it sits
            // centred; its height is seven eighths of the screen minus the close icon and 2.
            this.scoreListPopup.setSize(this.screenWidth / 7 * 5, this.screenHeight * 7 / 8 - closeDownImage.getHeight() - 2);
            this.scoreListPopup.setPosition(this.screenWidth / 2 - this.screenWidth / 14 * 5, closeDownImage.getHeight() / 2 + 1);
            this.scoreListPopup.setContent(this.scoreText);
            this.scoreListPopup.setBackgroundImage(backgroundImage);
            this.scoreListPopup.setTimer(this.timer);
            this.confirmText = new TextArea();
            this.confirmText.setTextColor(-1);
            this.confirmText.setScrollbarColor(-65536);
            this.confirmText.setBorderVisible(false);
            this.confirmText.setBackgroundVisible(false);
            this.confirmText.setLineSpacing(0);
            this.confirmText.setAlignment(Graphics.HCENTER);
            this.confirmText.setFont(this.smallFont);
            this.confirmText.setScrollbarImage(Resources.loadImage("scrollbar.png"));
            this.confirmText.setSize(this.screenWidth / 7 * 5 - 10, this.screenHeight / 2 - (borderImage.getHeight() << 1) - itemImage.getHeight());
            this.choicePopup = new ChoiceDialog();
            this.choicePopup.setCornerImage(cornerImage);
            this.choicePopup.setBorderImage(borderImage);
            this.choicePopup.setCloseDownImage(closeDownImage);
            this.choicePopup.setCloseUpImage(closeUpImage);
            this.choicePopup.setFont(this.textFont);
            // Same width and x as the score popup, half the screen high, with its top near a
            // quarter of the screen height.
            this.choicePopup.setSize(this.screenWidth / 7 * 5, this.screenHeight / 2 - closeDownImage.getHeight() - 2);
            this.choicePopup.setPosition(this.screenWidth / 2 - this.screenWidth / 14 * 5, this.screenHeight / 4 - closeDownImage.getHeight() / 2 + 1);
            this.choicePopup.setContent(this.confirmText);
            this.choicePopup.setBackgroundImage(backgroundImage);
            this.rankingPopup = new RankingDialog();
            this.rankingPopup.setCornerImage(cornerImage);
            this.rankingPopup.setBorderImage(borderImage);
            this.rankingPopup.setCloseDownImage(closeDownImage);
            this.rankingPopup.setCloseUpImage(closeUpImage);
            this.rankingPopup.setTitleFont(this.textFont);
            this.rankingPopup.setFont(this.smallFont);
            // Three quarters of the screen wide (480) at x = 640 / 8 = 80, which centres it.
            this.rankingPopup.setSize(this.screenWidth / 4 * 3, this.screenHeight - closeDownImage.getHeight() - 2);
            this.rankingPopup.setPosition(this.screenWidth / 8, closeDownImage.getHeight() / 2 + 1);
            this.rankingPopup.setBackgroundImage(backgroundImage);
            this.rankingPopup.setCloseListener(this);
            this.progressImage = Resources.loadImage("progress.png");
            // The progress bar uses the shared timer and is started and stopped by the network
            // paths.
            this.progressBar = new ProgressIndicator(this.progressImage, 8, 300);
            this.progressBar.setFont(this.smallFont);
            this.progressBar.setTimer(this.timer);
            this.progressBar.setTextColor(0);
            this.nickInputPopup = new NicknameDialog();
            this.nickInputPopup.setCornerImage(cornerImage);
            this.nickInputPopup.setBorderImage(borderImage);
            this.nickInputPopup.setFont(this.smallFont);
            this.nickInputPopup.setPrompt(Strings.enterNickname);
            // Seven eighths of the screen wide (560) at x = 640 / 16 = 40, which centres it.
            this.nickInputPopup.setSize(this.screenWidth / 8 * 7, this.screenHeight - closeDownImage.getHeight() - 2);
            this.nickInputPopup.setPosition(this.screenWidth / 16, closeDownImage.getHeight() / 2 + 1);
            this.nickInputPopup.setBackgroundImage(backgroundImage);
            this.nickInputPopup.setTimer(this.timer);
            this.nickInputPopup.setTextColor(0);
            this.nickInputPopup.setPasswordMode(false);
            // This instance is the dialog's listener.
            this.nickInputPopup.setListener(this);
        }
        catch (IOException iOException) {
            return;
        }
    }

    /**
     * On the first call (connectConfirmed false) this only asks whether to connect, using ids 3000
     * and 3001. Answering 3000 sets connectConfirmed and calls back here to start the request.
     */
    private void requestHighScores() {
        this.transition.stop();
        if (!this.connectConfirmed) {
            this.gameCanvas.setPointerHandler(null);
            this.confirmText.setText(Strings.connectQuestion);
            this.choicePopup.setTitle(Strings.dialogTitle);
            MenuItem[] items = new MenuItem[2];
            items[0] = new MenuItem(3000, Strings.yes);
            items[1] = new MenuItem(3001, Strings.no);
            this.showMenu(items);
            return;
        }
        // Each level owns five consecutive list numbers, one per game: lastList = (level + 1) * 5,
        // so level 1 gives 10 and the request names lists 6 to 10.
        int lastList = (this.level + 1) * 5;
        this.gameCanvas.setPointerHandler(null);
        this.progressBar.setText(Strings.connecting);
        // Centres the progress bar: x = 320 minus half its width, y = 180 minus half its height.
        this.progressBar.setPosition(this.screenWidth / 2 - this.progressBar.getWidth() / 2, this.screenHeight / 2 - this.progressBar.getHeight() / 2);
        // The overlay goes in first so the progress bar is drawn above it; showConnectionFailed
        // later removes both.
        this.renderer.addLayer(this.pointerListener);
        this.renderer.addLayer(this.progressBar);
        // The reply comes back to this object as HTTP listener; the null argument is passed to the
        // requester as given.
        HttpRequester.getInstance().request(new StringBuffer().append("http://scores.example/highscore/Server/onscore/list.php?retrievelists=").append(lastList - 4).append(",").append(lastList - 3).append(",").append(lastList - 2).append(",").append(lastList - 1).append(",").append(lastList).toString(), null, this);
        this.progressBar.start();
    }

    private void submitScore() {
        // Without a stored nickname the score is not sent. The nickname dialog opens instead, and
        // setNickname calls back into this method once a name is entered, because
        // returnToMenu is false here.
        if (!this.hasNickname) {
            this.returnToMenu = false;
            this.gameCanvas.setPointerHandler(null);
            this.renderer.addLayer(this.nickInputPopup);
            this.gameCanvas.setFocusedComponent(this.nickInputPopup);
            this.nickInputPopup.setText(this.nickname);
            this.nickInputPopup.open();
            return;
        }
        // Setting connectConfirmed means a later requestHighScores call goes straight to fetching
        // lists instead of asking to connect again.
        this.connectConfirmed = true;
        this.progressBar.setText(Strings.connecting);
        this.progressBar.setPosition(this.screenWidth / 2 - this.progressBar.getWidth() / 2, this.screenHeight / 2 - this.progressBar.getHeight() / 2);
        this.renderer.addLayer(this.progressBar);
        this.progressBar.start();
        // The submitted list is level * 5 + currentGameNumber, always one of the five fetched
        // lists; level 1 and game number 3 give list 8 among 6 to 10.
        int lastList = (this.level + 1) * 5;
        // The nickname is percent-encoded before it goes into the query, and the reply goes to a
        // ScoreSubmitListener rather than to this object.
        HttpRequester.getInstance().request(new StringBuffer().append("http://scores.example/highscore/Server/onscore/list.php?submit=quick&score=").append(this.finalScore).append("&name=").append(encodeQueryValue(this.nickname)).append("&list=").append(this.level * 5 + this.currentGameNumber).append("&retrievelists=").append(lastList - 4).append(",").append(lastList - 3).append(",").append(lastList - 2).append(",").append(lastList - 1).append(",").append(lastList).toString(), null, new ScoreSubmitListener(this));
    }

    // Percent-encodes a value so it can be placed safely into a URL query.
    private static String encodeQueryValue(String value) {
        // Bytes come from the platform default encoding; letters, digits and - _ . ~ pass through,
        // every other byte becomes % plus two uppercase hex digits.
        String hexDigits = "0123456789ABCDEF";
        byte[] bytes = value.getBytes();
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < bytes.length; ++index) {
            // Masking with 0xFF turns a negative byte into 0..255, so ch >> 4 and ch & 15 both
            // index within the 16 hex digits; a space (32) becomes "%20" and the byte 233 becomes
            // "%E9".
            int ch = bytes[index] & 0xFF;
            if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                buffer.append((char)ch);
            } else {
                buffer.append('%').append(hexDigits.charAt(ch >> 4)).append(hexDigits.charAt(ch & 15));
            }
        }
        return buffer.toString();
    }

    /**
     * Shows one game's title and description in the help popup; the game start cases use it for
     * first-time intros.
     */
    private void showGameDescription(Game game) {
        this.transition.stop();
        this.gameCanvas.setPointerHandler(null);
        this.messagePopup.setAlignment(Graphics.LEFT);
        this.messagePopup.setText(new StringBuffer().append(game.getTitle()).append(":\\n").append(game.getDescription()).toString());
        this.popupMenu.setTitle(Strings.help);
        this.renderer.addLayer(this.pointerListener);
        this.showPopupSnapshot();
    }

    // Renders the popup into an image that the blur animation then reveals.
    private void showPopupSnapshot() {
        // The image has the popup's size and is filled with the tiled popup background before the
        // popup is painted on it.
        Image image = Image.createImage(this.popupMenu.getWidth(), this.popupMenu.getHeight());
        Graphics graphics = image.getGraphics();
        try {
            GraphicsUtils.fillTiled(graphics, Resources.loadImage("popup_bg.png"), 0, 0, image.getWidth(), image.getHeight());
        }
        catch (IOException iOException) {
        }
        // Shifting the origin by the popup's negative position lets the popup paint with its
        // screen coordinates and land at 0,0 of the image.
        graphics.translate(- this.popupMenu.getX(), - this.popupMenu.getY());
        this.popupMenu.paint(graphics);
        // Image.createImage(Image) makes an immutable copy, and the blur effect works on that
        // copy.
        Image snapshot = Image.createImage(image);
        this.blurEffect = new EffectImage(snapshot);
        this.frameCounter = 0;
        // With frameCounter just reset to 0 this is a tenth of the popup size; a 426 by 320 popup
        // starts with a blur of 42 by 32.
        this.blurFilter.setBlurSize(this.popupMenu.getWidth() / (10 - this.frameCounter), this.popupMenu.getHeight() / (10 - this.frameCounter));
        BlurAnimationLayer animationLayer = new BlurAnimationLayer(this);
        this.animationTask = new BlurAnimationTask(this, animationLayer);
        // The animation task starts at once and repeats every 33 ms, about 30 frames a second, on
        // the shared timer.
        this.timer.schedule(this.animationTask, 0L, 33L);
        this.renderer.addLayer(animationLayer);
    }

    /**
     * Pointer input is dropped, then under the renderer's monitor the stack is rebuilt as
     * background, transition and menu; the transition is started and focus given to the menu after
     * the lock is released.
     */
    public final void popupClosed() {
        this.gameCanvas.setPointerHandler(null);
        synchronized (this.renderer) {
            this.renderer.removeLayer(this.pointerListener);
            this.renderer.removeLayer(this.popupMenu);
            this.renderer.removeLayer(this.rankingPopup);
            // removeAllLayers clears whatever else is still on the stack, such as a blur animation
            // layer, after the named removals.
            this.renderer.removeAllLayers();
            this.renderer.addLayer(this.backgroundLayer);
            this.renderer.addLayer(this.transition);
            this.renderer.addLayer(this.mainMenu);
        }
        this.transition.start();
        this.gameCanvas.setFocusedComponent(this.mainMenu);
    }

    /**
     * The pointer handler is this object only while a game runs; each event goes to the top bar
     * first and then to the current game view.
     */
    public final void pointerPressed(int x, int y) {
        this.topBar.pointerPressed(x, y);
        this.currentView.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        this.topBar.pointerDragged(x, y);
        this.currentView.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.topBar.pointerReleased(x, y);
        this.currentView.pointerReleased(x, y);
    }

    /**
     * Keeps four things in step: the soundOn flag, the top bar icon, the option label and the
     * sound player. The choice is not written to settings, so each start begins with sound on.
     */
    public final void setSoundEnabled(boolean enabled) {
        this.soundOn = enabled;
        this.topBar.setSoundOn(enabled);
        this.optionMenuItems[0].setText(new StringBuffer().append(Strings.sound).append(" ").append(enabled ? Strings.on : Strings.off).toString());
        this.soundPlayer.setEnabled(enabled);
    }

    /**
     * Synchronized on this object, like showMainMenu. Reached while a game is running, since it
     * pauses currentGame. Offers 1000 (quit) or 1001 (continue without resuming).
     */
    public final synchronized void showQuitConfirm() {
        // Only setPaused is called here, not pause; currentGame must be non-null when this runs.
        this.currentGame.setPaused(true);
        this.gameCanvas.setPointerHandler(null);
        this.confirmText.setText(Strings.quitQuestion);
        this.choicePopup.setTitle(Strings.dialogTitle);
        MenuItem[] items = new MenuItem[2];
        items[0] = new MenuItem(1000, Strings.yes);
        items[1] = new MenuItem(1001, Strings.no);
        this.showMenu(items);
    }

    /**
     * Shared by every yes/no and OK dialog: the given items get the standard skins at a fixed
     * 100-pixel width, then the overlay and the choice popup are pushed and the popup takes focus.
     * The skin images are loaded again on each call.
     */
    private void showMenu(MenuItem[] items) {
        this.transition.stop();
        Image normalLeft = null;
        Image normalMid = null;
        Image focusedLeft = null;
        Image focusedMid = null;
        Image pressedLeft = null;
        Image pressedMid = null;
        try {
            focusedMid = Resources.loadImage("menu_item_raised_mid.png");
            focusedLeft = Resources.loadImage("menu_item_raised_left.png");
            normalMid = focusedMid;
            normalLeft = focusedLeft;
            pressedMid = Resources.loadImage("menu_item_down_mid.png");
            pressedLeft = Resources.loadImage("menu_item_down_left.png");
        }
        catch (Exception exception) {
        }
        for (int i = 0; i < items.length; ++i) {
            items[i].setListener(this);
            items[i].setFont(this.bodyFont);
            items[i].setNormalSkin(new ButtonSkin(normalLeft, normalMid));
            items[i].setFocusedSkin(new ButtonSkin(focusedLeft, focusedMid));
            items[i].setPressedSkin(new ButtonSkin(pressedLeft, pressedMid));
            items[i].setAlignment(0);
            items[i].setPadding(2);
            items[i].setBorder(1);
            items[i].setTextColor(-9868951);
            items[i].setFocusedTextColor(-1);
            items[i].setSize(100, Math.max(normalMid.getHeight(), this.bodyFont.getHeight()));
        }
        this.choicePopup.setItems(items);
        this.renderer.addLayer(this.pointerListener);
        this.renderer.addLayer(this.choicePopup);
        this.gameCanvas.setFocusedComponent(this.choicePopup);
    }

    /**
     * Skins items the same way as showMenu but puts them in the score popup, which is shown and
     * focused above the overlay.
     */
    private void showPopupMenu(MenuItem[] items) {
        this.transition.stop();
        Image normalLeft = null;
        Image normalMid = null;
        Image focusedLeft = null;
        Image focusedMid = null;
        Image pressedLeft = null;
        Image pressedMid = null;
        try {
            focusedMid = Resources.loadImage("menu_item_raised_mid.png");
            focusedLeft = Resources.loadImage("menu_item_raised_left.png");
            normalMid = focusedMid;
            normalLeft = focusedLeft;
            pressedMid = Resources.loadImage("menu_item_down_mid.png");
            pressedLeft = Resources.loadImage("menu_item_down_left.png");
        }
        catch (Exception exception) {
        }
        for (int i = 0; i < items.length; ++i) {
            items[i].setListener(this);
            items[i].setFont(this.bodyFont);
            items[i].setNormalSkin(new ButtonSkin(normalLeft, normalMid));
            items[i].setFocusedSkin(new ButtonSkin(focusedLeft, focusedMid));
            items[i].setPressedSkin(new ButtonSkin(pressedLeft, pressedMid));
            items[i].setAlignment(0);
            items[i].setPadding(2);
            items[i].setBorder(1);
            items[i].setTextColor(-9868951);
            items[i].setFocusedTextColor(-1);
            items[i].setSize(100, Math.max(normalMid.getHeight(), this.bodyFont.getHeight()));
        }
        this.scoreListPopup.setItems(items);
        this.renderer.addLayer(this.pointerListener);
        this.renderer.addLayer(this.scoreListPopup);
        this.scoreListPopup.show();
        this.gameCanvas.setFocusedComponent(this.scoreListPopup);
    }

    /**
     * Stores the score for a later submit, fills the score popup and offers one OK item, id 3999,
     * which leads to the submit question.
     */
    public final void showScore(int score) {
        this.finalScore = score;
        this.gameCanvas.setPointerHandler(null);
        this.scoreText.setText(new StringBuffer().append(Strings.yourScore).append(this.finalScore).append(" ").append(Strings.points).toString());
        this.scoreListPopup.setTitle(Strings.points);
        // currentGameNumber - 1 turns the 1..5 game number into a 0..4 index, together with the
        // game's own result.
        this.scoreListPopup.setResult(this.currentGameNumber - 1, score, this.currentGame.getResult());
        MenuItem[] items = new MenuItem[1];
        items[0] = new MenuItem(3999, Strings.ok);
        this.showPopupMenu(items);
    }

    /**
     * Clears the progress bar and overlay, then shows the error in the choice dialog; its only
     * item, id 5001, returns to the main menu.
     */
    public final void showConnectionFailed() {
        this.renderer.removeLayer(this.progressBar);
        this.renderer.removeLayer(this.pointerListener);
        this.progressBar.stop();
        this.confirmText.setText(Strings.connectionFailed);
        this.choicePopup.setTitle(Strings.errorTitle);
        MenuItem[] items = new MenuItem[1];
        items[0] = new MenuItem(5001, Strings.ok);
        this.showMenu(items);
    }

    /**
     * Called with the raw reply body; the bytes are decoded with the platform default encoding.
     */
    public final void showHighScores(byte[] data) {
        this.progressBar.stop();
        this.renderer.removeLayer(this.progressBar);
        String text = new String(data);
        String[] levelNames = new String[]{Strings.firstLevelName, Strings.secondLevelName, Strings.thirdLevelName};
        this.rankingPopup.setTitle(levelNames[this.level]);
        // The body holds lists separated by a blank line ("\r\n\r\n"), lines separated by "\r\n"
        // and fields by single spaces; "bob 120 3\r\nann 90 2\r\n\r\nzed 50 1" gives two lists, of
        // two and one entries.
        String[] lists = StringUtils.split(text, "\r\n\r\n");
        Vector[] scoreLists = new Vector[lists.length];
        for (int i = 0; i < lists.length; ++i) {
            String[] lines = StringUtils.split(lists[i], "\r\n");
            scoreLists[i] = new Vector();
            for (int j = 0; j < lines.length; ++j) {
                String[] fields = StringUtils.split(lines[j], " ");
                // Each line needs at least three fields; the first is lowercased before it goes
                // into the entry.
                scoreLists[i].addElement(new ScoreEntry(fields[0].toLowerCase(), fields[1], fields[2]));
            }
        }
        this.rankingPopup.setScores(scoreLists);
        // When a game has just been played, the ranking opens on that game's list; from the menu
        // it keeps its default list.
        if (this.currentGame != null) {
            this.rankingPopup.selectList(this.currentGameNumber - 1);
        }
        // The overlay added by requestHighScores stays below the ranking popup; popupClosed clears
        // the stack when it closes.
        this.renderer.addLayer(this.rankingPopup);
        this.gameCanvas.setFocusedComponent(this.rankingPopup);
    }

    /**
     * Saves the name under "nick" before anything else, closes the dialog and then continues
     * according to returnToMenu.
     */
    public final void setNickname(String nickname) {
        this.gameCanvas.setPointerHandler(null);
        this.settings.put("nick", nickname);
        this.nickname = nickname;
        // An empty name is accepted and stored but leaves hasNickname false, so the submitScore
        // call below opens the dialog again.
        this.hasNickname = !this.nickname.equals("");
        this.renderer.removeLayer(this.nickInputPopup);
        this.nickInputPopup.close();
        if (this.returnToMenu) {
            this.renderer.removeLayer(this.pointerListener);
            this.transition.start();
            // The transition is put back at the menu's index, which places it just below the menu
            // in the stack.
            this.renderer.insertLayer(this.transition, this.renderer.getLayers().indexOf(this.mainMenu));
            this.gameCanvas.setFocusedComponent(this.mainMenu);
        } else {
            this.submitScore();
        }
    }

    /**
     * The static methods from here to the end each read or write one field of the instance passed
     * in, instead of using this.
     */
    static int getScreenWidth(BrainTester brainTester) {
        return brainTester.screenWidth;
    }

    static int getScreenHeight(BrainTester brainTester) {
        return brainTester.screenHeight;
    }

    static Image getDisabledBackground(BrainTester brainTester) {
        return brainTester.disabledBackground;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment as an expression.
     */
    static int setSelectedLevel(BrainTester brainTester, int level) {
        brainTester.level = level;
        return level;
    }

    static int getSelectedLevel(BrainTester brainTester) {
        return brainTester.level;
    }

    static Image getSplashCompanyImage(BrainTester brainTester) {
        return brainTester.splashCompanyImage;
    }

    static Renderer getRenderer(BrainTester brainTester) {
        return brainTester.renderer;
    }

    static Image getSplashImage(BrainTester brainTester) {
        return brainTester.splashImage;
    }

    /**
     * The image argument is ignored; the field is set to null and null is returned, so the splash
     * image is no longer referenced from here.
     */
    static Image clearSplashImage(BrainTester brainTester, Image image) {
        brainTester.splashImage = null;
        return null;
    }

    static Image clearSplashCompanyImage(BrainTester brainTester, Image image) {
        brainTester.splashCompanyImage = null;
        return null;
    }

    static Timer getTimer(BrainTester brainTester) {
        return brainTester.timer;
    }

    /**
     * Returns the field set to the object itself in the constructor, so the result is the
     * argument.
     */
    static BrainTester getInstance(BrainTester brainTester) {
        return brainTester.instance;
    }

    static Popup getPopupMenu(BrainTester brainTester) {
        return brainTester.popupMenu;
    }

    static GameCanvas getGameCanvas(BrainTester brainTester) {
        return brainTester.gameCanvas;
    }

    static Layer getPointerListener(BrainTester brainTester) {
        return brainTester.pointerListener;
    }

    static FifthGame getGame5(BrainTester brainTester) {
        return brainTester.game5;
    }

    static FourthGame getGame4(BrainTester brainTester) {
        return brainTester.game4;
    }

    static ThirdGame getGame3(BrainTester brainTester) {
        return brainTester.game3;
    }

    static FirstGame getGame1(BrainTester brainTester) {
        return brainTester.game1;
    }

    static SecondGame getGame2(BrainTester brainTester) {
        return brainTester.game2;
    }

    static ProgressIndicator getProgressBar(BrainTester brainTester) {
        return brainTester.progressBar;
    }

    static TextArea getConfirmText(BrainTester brainTester) {
        return brainTester.confirmText;
    }

    static ChoiceDialog getChoicePopup(BrainTester brainTester) {
        return brainTester.choicePopup;
    }

    /**
     * Gives static callers access to the private showMenu, with the same layer and focus changes.
     */
    static void showChoiceMenu(BrainTester brainTester, MenuItem[] items) {
        brainTester.showMenu(items);
    }

    static Image getPopupImage(BrainTester brainTester) {
        return brainTester.popupImage;
    }

    /**
     * Returns the value before incrementing: right after showPopupSnapshot resets it, the first
     * call returns 0 and leaves 1.
     */
    static int incrementFrameCounter(BrainTester brainTester) {
        return brainTester.frameCounter++;
    }

    static int getFrameCounter(BrainTester brainTester) {
        return brainTester.frameCounter;
    }

    static BlurFilter getBlurFilter(BrainTester brainTester) {
        return brainTester.blurFilter;
    }

    /**
     * Stores and returns the given image, so the call can be used as an expression.
     */
    static Image setPopupImage(BrainTester brainTester, Image popupImage) {
        brainTester.popupImage = popupImage;
        return popupImage;
    }

    static EffectImage getBlurEffect(BrainTester brainTester) {
        return brainTester.blurEffect;
    }

}
