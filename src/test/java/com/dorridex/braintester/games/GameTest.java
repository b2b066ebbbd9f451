/*
 * Tests each game's round by hand. begin gives a game a daemon Timer, a listener that keeps the
 * reported score, and a level. It then calls start and pause, ticks three times and returns the
 * game, so the clock moves only when a test calls tick. choiceOf picks the index of a right or
 * wrong choice. Each test then reads the task, chooses, and checks the score, the "right/asked"
 * result string or the reported score.
 */
package com.dorridex.braintester.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorridex.braintester.GameListener;
import com.dorridex.braintester.Strings;

import java.util.StringTokenizer;
import java.util.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The round rules and the five games' own rules, with the clock driven by hand.
 */
public class GameTest {
    /**
     * Stays -1 until showScore is called, which lets the round test tell "not reported yet" apart
     * from a real score.
     */
    private int reportedScore = -1;

    @BeforeClass
    public static void loadStrings() {
        Strings.load("/strings.txt");
    }

    private Game begin(Game game, int level) {
        // A daemon timer does not keep the JVM running once the tests end.
        game.setTimer(new Timer(true));
        game.setListener(new GameListener() {
            public void showScore(int score) {
                GameTest.this.reportedScore = score;
            }

            public void showQuitConfirm() {
            }

            public void setNickname(String nickname) {
            }
        });
        game.setLevel(level);
        game.start();
        game.pause();
        // The round test still finds the full ROUND_TIME left after these three ticks, so they do
        // not count against the round clock.
        for (int i = 0; i < 3; ++i) {
            game.tick();
        }
        return game;
    }

    private int choiceOf(Game game, boolean right) {
        // This loop has no bound: if no choice matches, the array index runs out and the test
        // fails with an exception. With choices {4, 7, 9} and expected 7, right gives 1 and wrong
        // gives 0.
        for (int i = 0; ; ++i) {
            if ((game.choices[i] == game.expected) == right) {
                return i;
            }
        }
    }

    @Test
    public void roundScoresByLevelFreezesWhilePausedAndReportsAtTimeUp() {
        Game game = this.begin(new FirstGame("t"), 2);
        assertTrue(game.isPlaying());
        game.choose(this.choiceOf(game, true));
        game.choose(this.choiceOf(game, false));
        // At level 2 a right answer earns 30 and a wrong one earns nothing, yet both count as
        // asked.
        assertEquals(30, game.getScore());
        assertEquals("1/2", game.getResult());
        game.setPaused(true);
        // Neither this tick nor the next choice may change the time or the score while the game is
        // paused.
        game.tick();
        game.choose(this.choiceOf(game, true));
        assertEquals(Game.ROUND_TIME, game.getTimeLeft());
        assertEquals(30, game.getScore());
        game.setPaused(false);
        // ROUND_TIME - 1 ticks leave the round running; only the last tick ends it and passes 30
        // to showScore.
        for (int i = 0; i < Game.ROUND_TIME - 1; ++i) {
            game.tick();
        }
        assertEquals(-1, this.reportedScore);
        game.tick();
        assertEquals(30, this.reportedScore);
        assertFalse(game.isPlaying());
    }

    @Test
    public void firstGameAsksTheResultOfItsSum() {
        Game game = this.begin(new FirstGame("t"), 1);
        StringTokenizer terms = new StringTokenizer(game.getTask(), " ");
        int sum = Integer.parseInt(terms.nextToken());
        int operations = 0;
        // The task is read as space-separated tokens: "5 + 3 - 2 = ?" folds to 6 with two
        // operations.
        for (String sign = terms.nextToken(); !sign.equals("="); sign = terms.nextToken(), ++operations) {
            sum += (sign.equals("+") ? 1 : -1) * Integer.parseInt(terms.nextToken());
        }
        assertEquals(2, operations);
        assertEquals(game.expected, sum);
        assertEquals(3, game.getChoices().length);
    }

    @Test
    public void secondGameWantsYesExactlyForTheDigitLevelPlusOneStepsBack() {
        Game game = this.begin(new SecondGame("t"), 1);
        String[] shown = new String[40];
        for (int i = 0; i < shown.length; ++i) {
            shown[i] = game.getTask();
            // At level 1 the answer is yes only when the item matches the one shown two rounds
            // back.
            boolean same = i >= 2 && shown[i].equals(shown[i - 2]);
            assertEquals(same ? Strings.yes : Strings.no, game.getLabel(this.choiceOf(game, true)));
            game.choose(this.choiceOf(game, true));
        }
        // 40 right answers at level 1 give 800, that is 20 each.
        assertEquals(800, game.getScore());
    }

    @Test
    public void thirdGameWantsTheInkNotTheWord() {
        ThirdGame game = (ThirdGame)this.begin(new ThirdGame("t"), 2);
        assertEquals(5, game.getChoices().length);
        assertFalse(game.getTask().equals(game.getLabel(game.getInk())));
        game.choose(game.getInk());
        assertEquals(30, game.getScore());
    }

    @Test
    public void fourthGameTakesTheLitCellsOnlyAfterTheyGoDark() {
        // Cells chosen while they are still lit do not count, so the result stays "0/0".
        FourthGame game = (FourthGame)this.begin(new FourthGame("t"), 0);
        boolean[] lit = new boolean[16];
        for (int i = 0; i < lit.length; ++i) {
            lit[i] = game.isLit(i);
            game.choose(i);
        }
        assertEquals("0/0", game.getResult());
        game.tick();
        game.tick();
        for (int i = 0; i < lit.length; ++i) {
            if (lit[i]) {
                // Choosing the whole remembered set counts as one right answer: "1/1".
                game.choose(i);
            }
        }
        assertEquals("1/1", game.getResult());
        int dark = 0;
        // This assumes some cell is dark at this point, or the index runs past the grid.
        while (game.isLit(dark)) {
            ++dark;
        }
        game.tick();
        game.tick();
        game.choose(dark);
        // A cell that was not lit counts as one wrong answer: "1/2".
        assertEquals("1/2", game.getResult());
    }

    @Test
    public void fifthGameAsksTheDotCountWhichGrowsWithTheLevel() {
        FifthGame easy = (FifthGame)this.begin(new FifthGame("t"), 0);
        FifthGame hard = (FifthGame)this.begin(new FifthGame("t"), 2);
        int easyDots = 0;
        int hardDots = 0;
        for (int i = 0; i < FifthGame.COLUMNS * FifthGame.ROWS; ++i) {
            easyDots += easy.hasDot(i) ? 1 : 0;
            hardDots += hard.hasDot(i) ? 1 : 0;
        }
        assertEquals(easy.expected, easyDots);
        assertEquals(hard.expected, hardDots);
        // A level 0 game should show at most 8 dots and a level 2 game at least 14.
        assertTrue(easyDots <= 8 && hardDots >= 14);
    }
}
