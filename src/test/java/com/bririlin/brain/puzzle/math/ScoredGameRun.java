package com.bririlin.brain.puzzle.math;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.ToLongFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the scored games (MCQ, True/False, Thought Engine) share, played as a player plays it: each
 * game's test opens its tile from home and, through option(), reads the question off the screen
 * and names the button holding a right or a wrong answer.
 */
public abstract class ScoredGameRun<T extends Activity> {

    protected ActivityController<HomeActivity> home;
    protected ActivityController<T> game;
    protected T screen;

    private final int tile;
    private final int bestTextId;
    private final ToLongFunction<UserInfo> best;

    /** The game's home tile, the home screen's best-score text of it and the best on the profile. */
    protected ScoredGameRun(int tile, int bestTextId, ToLongFunction<UserInfo> best) {
        this.tile = tile;
        this.bestTextId = bestTextId;
        this.best = best;
    }

    protected abstract Button option(boolean right);

    /**
     * A clean start on the home screen, past its splash, then the game's tile. Frames are held to
     * the looper's clock: by default Robolectric moves the clock on by a frame for every frame an
     * animation asks for, so the games' animations would carry their timers seconds further than
     * the test idles.
     */
    @Before
    public void openFromHome() throws Exception {
        AppRun.reset();
        ShadowChoreographer.setPaused(true);
        home = AppRun.home();
        idle(3000);
        game = AppRun.open(home.get(), tile);
        screen = game.get();
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    protected static void idle(long ms) {
        AppRun.idle(ms);
    }

    protected String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource a view's background was last set from. */
    protected static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected static int apply(char op, int a, int b) {
        return AppRun.apply(op, a, b);
    }

    protected void tap(boolean right) {
        option(right).performClick();
    }

    /**
     * Taps a wrong answer: the right button is marked right, the tapped one wrong, and 2 s later
     * the panel shows the score.
     */
    protected void loseMarkingBoth(String score) {
        Button right = option(true), wrong = option(false);
        wrong.performClick();
        assertEquals(R.drawable.button_background_right, background(right));
        assertEquals(R.drawable.button_background_wrong, background(wrong));
        idle(2000);
        assertPanel(score, score);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void scoreThenLose(int right) {
        for (int i = 0; i < right; i++)
            tap(true);
        tap(false);
        idle(2000);
    }

    private void assertPanel(String score, String best) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gameOverDialogLayout).getVisibility());
        assertEquals(score, text(R.id.scoreTextView));
        assertEquals(best, text(R.id.bestScoreTextView));
    }

    private void assertPaid(String diamonds, String xp, long totalDiamonds, long totalXp) {
        UserInfo user = GameManager.getInstance().getUserInfo();
        assertEquals(diamonds, text(R.id.diamondEarnedTextView));
        assertEquals(xp, text(R.id.xpEarnedTextView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menuRestartButtonLayout).getVisibility());
        idle(11000);
        assertEquals(totalDiamonds, user.getTotalDiamonds());
        assertEquals(totalXp, user.getXperiences());
    }

    /**
     * The continue panel shows score and best (the best stored on the profile); continuing needs
     * 50 diamonds and keeps the score; the video continues too; the continue countdown or End of
     * game pays score/5 diamonds and score XP once; Restart starts at 0; Menu returns home, which
     * shows the new figures.
     */
    @Test
    public void continuePanelAsInTheOtherGames() {
        home.pause();
        UserInfo user = GameManager.getInstance().getUserInfo();
        user.setTotalDiamonds(49);
        idle(3600);
        scoreThenLose(1);
        assertPanel("1", "1");
        assertEquals(1, best.applyAsLong(user));
        assertEquals("49", text(R.id.yourDiamondTextView));
        click(R.id.continueButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gameOverDialogLayout).getVisibility());

        user.setTotalDiamonds(50);
        click(R.id.continueButton);
        assertEquals(View.GONE, screen.findViewById(R.id.gameOverDialogLayout).getVisibility());
        assertEquals(0, user.getTotalDiamonds());
        scoreThenLose(1);
        assertPanel("2", "2");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.showVideoLayout).getVisibility());
        click(R.id.showVideoButton);
        assertEquals(View.GONE, screen.findViewById(R.id.gameOverDialogLayout).getVisibility());
        scoreThenLose(4);
        assertPanel("6", "6");
        idle(11000);
        assertPaid("+1", "+6", 1, 6);

        click(R.id.restartButton);
        assertEquals(" 0 ", text(R.id.correctTextView));
        idle(3600);
        scoreThenLose(5);
        assertPanel("5", "6");
        click(R.id.endOfGameButton);
        assertPaid("+1", "+5", 2, 11);

        click(R.id.menuButton);
        assertTrue(screen.isFinishing());
        HomeActivity homeScreen = home.resume().get();
        assertEquals("2", ((TextView) homeScreen.findViewById(R.id.totalDiamondTextView)).getText().toString());
        assertEquals("11", ((TextView) homeScreen.findViewById(R.id.totalXPTextView)).getText().toString());
        assertEquals("BEST 6", ((TextView) homeScreen.findViewById(bestTextId)).getText().toString());
    }

    /** Leaving mid-question and coming back starts a new 3-2-1 and a fresh question with its full time. */
    @Test
    public void leavingAndComingBackRestartsTheCountdown() {
        idle(3600 + 9000);
        game.pause().resume();
        idle(500);
        assertEquals("3", text(R.id.countDownTextView));
        idle(3100);
        tap(true);
        assertEquals(" 1 ", text(R.id.correctTextView));
    }
}
