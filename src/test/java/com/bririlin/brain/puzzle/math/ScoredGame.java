package com.bririlin.brain.puzzle.math;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.LongSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the scored games (MCQ, True/False, Thought Engine) share, driven as a player drives it: each
 * game's test gives a Player that reads the question off the screen and taps a right or a wrong
 * answer.
 */
public final class ScoredGame {

    public interface Player {
        void tap(boolean right);
    }

    private ScoredGame() {
    }

    /**
     * A clean start on the home screen, past its splash. Frames are held to the looper's clock: by
     * default Robolectric moves the clock on by a frame for every frame an animation asks for, so
     * the games' animations would carry their timers seconds further than the test idles.
     */
    public static ActivityController<HomeActivity> home() throws Exception {
        AppRun.reset();
        ShadowChoreographer.setPaused(true);
        ActivityController<HomeActivity> home = AppRun.home();
        idle(3000);
        return home;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource a view's background was last set from. */
    public static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** a op b, with the operators as the games show them. */
    public static int apply(char op, int a, int b) {
        switch (op) {
            case '+': return a + b;
            case '-': return a - b;
            case '\u00D7': return a * b;
            default: return a / b;
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void scoreThenLose(Player player, int right) {
        for (int i = 0; i < right; i++)
            player.tap(true);
        player.tap(false);
        idle(2000);
    }

    private static void assertPanel(Activity game, String score, String best) {
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameOverDialogLayout).getVisibility());
        assertEquals(score, text(game, R.id.scoreTextView));
        assertEquals(best, text(game, R.id.bestScoreTextView));
    }

    private static void assertPaid(Activity game, String diamonds, String xp, long totalDiamonds, long totalXp) {
        UserInfo user = GameManager.getInstance().getUserInfo();
        assertEquals(diamonds, text(game, R.id.diamondEarnedTextView));
        assertEquals(xp, text(game, R.id.xpEarnedTextView));
        assertEquals(View.VISIBLE, game.findViewById(R.id.menuRestartButtonLayout).getVisibility());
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
    public static void playsThroughThePanel(ActivityController<HomeActivity> home, Activity game, Player player,
                                            int bestTextId, LongSupplier best) {
        home.pause();
        UserInfo user = GameManager.getInstance().getUserInfo();
        user.setTotalDiamonds(49);
        idle(3600);
        scoreThenLose(player, 1);
        assertPanel(game, "1", "1");
        assertEquals(1, best.getAsLong());
        assertEquals("49", text(game, R.id.yourDiamondTextView));
        click(game, R.id.continueButton);
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameOverDialogLayout).getVisibility());

        user.setTotalDiamonds(50);
        click(game, R.id.continueButton);
        assertEquals(View.GONE, game.findViewById(R.id.gameOverDialogLayout).getVisibility());
        assertEquals(0, user.getTotalDiamonds());
        scoreThenLose(player, 1);
        assertPanel(game, "2", "2");

        assertEquals(View.VISIBLE, game.findViewById(R.id.showVideoLayout).getVisibility());
        click(game, R.id.showVideoButton);
        assertEquals(View.GONE, game.findViewById(R.id.gameOverDialogLayout).getVisibility());
        scoreThenLose(player, 4);
        assertPanel(game, "6", "6");
        idle(11000);
        assertPaid(game, "+1", "+6", 1, 6);

        click(game, R.id.restartButton);
        assertEquals(" 0 ", text(game, R.id.correctTextView));
        idle(3600);
        scoreThenLose(player, 5);
        assertPanel(game, "5", "6");
        click(game, R.id.endOfGameButton);
        assertPaid(game, "+1", "+5", 2, 11);

        click(game, R.id.menuButton);
        assertTrue(game.isFinishing());
        HomeActivity homeScreen = home.resume().get();
        assertEquals("2", text(homeScreen, R.id.totalDiamondTextView));
        assertEquals("11", text(homeScreen, R.id.totalXPTextView));
        assertEquals("BEST 6", text(homeScreen, bestTextId));
    }

    /** Leaving mid-question and coming back starts a new 3-2-1 and a fresh question with its full time. */
    public static void leavingRestartsTheCountdown(ActivityController<? extends Activity> game, Player player) {
        idle(3600 + 9000);
        game.pause().resume();
        idle(500);
        assertEquals("3", text(game.get(), R.id.countDownTextView));
        idle(3100);
        player.tap(true);
        assertEquals(" 1 ", text(game.get(), R.id.correctTextView));
    }
}
