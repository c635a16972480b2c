/*
 * A shared base for the Quick Math and Think Fast tests. Before each test it resets the statics,
 * opens the game from its home tile and leaves the home controller stopped behind it. frame()
 * draws scene_view onto a FrameCanvas that records each circle with the text drawn after it, and
 * the helpers build on that to find answers, type them and play until a score, a lone circle or
 * the game's end. Subclasses supply the tile, the best score and its home view, which circles can
 * score, and the motion check; the shared tests cover countdown, scoring, health, continues,
 * payouts and the pace thread.
 */
package com.bririlin.brain.puzzle.math;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Quick Math or Think Fast from its home tile as a player does. A frame is a draw of
 * scene_view on a screen-sized canvas that notes each circle and the text on it, so the tests read
 * the expressions off the screen. The jobs common to both games are here; each game's test class
 * adds its own rules.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NumberPadGame {

    /** One circle as a frame shows it. */
    public static class Circle {
        public float x, y, r;
        public int alpha;
        public String text;

        /** The answer of the expression shown, or the result shown once solved. */
        public int answer() {
            // Splits on single spaces: "12 × 3" gives 12, × and 3, so the answer is 36, while a
            // solved circle's single number is returned as is.
            String[] p = text.split(" ");
            if (p.length == 1)
                return Integer.parseInt(p[0]);
            return AppRun.apply(p[1].charAt(0), Integer.parseInt(p[0]), Integer.parseInt(p[2]));
        }
    }

    private static class FrameCanvas extends Canvas {
        /**
         * Filled in draw order; frame() clears it before each draw.
         */
        final List<Circle> circles = new ArrayList<>();

        FrameCanvas() {
            // Sized from GameInfo's screen size so the scene draws as it would on the device.
            super(Bitmap.createBitmap(GameInfo.SCREEN_WIDTH, GameInfo.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float x, float y, float r, Paint paint) {
            Circle c = new Circle();
            c.x = x;
            c.y = y;
            c.r = r;
            // Alpha is kept so tests can see a solved circle fade across frames.
            c.alpha = paint.getAlpha();
            circles.add(c);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Text goes to the circle drawn most recently, so each label must be drawn right after
            // its circle; text drawn before any circle would fail on index -1.
            circles.get(circles.size() - 1).text = text;
        }
    }

    /**
     * Kept so a test can bring the home screen back after the game finishes.
     */
    protected ActivityController<HomeActivity> homeRun;
    protected ActivityController<? extends Activity> run;
    protected Activity game;
    private FrameCanvas canvas;
    /** The circles of the last frame drawn. */
    protected List<Circle> last;
    private boolean closed;

    protected abstract int tile();

    protected abstract long bestScore();

    protected abstract int homeBestId();

    /** Whether an answer typed now would score this circle. */
    protected abstract boolean scorable(Circle c);

    /** Frames after the countdown: the circles move as the game says. */
    protected abstract void checkMotion(List<Circle> first);

    @Before
    public void openFromHome() throws Exception {
        AppRun.reset();
        // View animations would otherwise move the looper's clock on by themselves.
        ShadowChoreographer.setPaused(true);
        homeRun = AppRun.home();
        run = AppRun.open(homeRun.get(), tile());
        // The home screen is paused and stopped as it would be once the game covers it, so a test
        // can later start and resume it.
        homeRun.pause().stop();
        game = run.get();
        canvas = new FrameCanvas();
    }

    @After
    public void closeGame() {
        if (!closed)
            run.pause().stop().destroy();
        // The pause is static, so it is lifted here to keep the next test's Choreographer running.
        ShadowChoreographer.setPaused(false);
    }

    protected void close() {
        run.pause().stop().destroy();
        closed = true;
    }

    protected static void idle(long ms) {
        AppRun.idle(ms);
    }

    protected String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    protected int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    protected int health() {
        return ((ProgressBar) game.findViewById(R.id.healthProgressBar)).getProgress();
    }

    protected UserInfo profile() {
        return GameManager.getInstance().getUserInfo();
    }

    protected void tap(int id) {
        game.findViewById(id).performClick();
    }

    /** Taps the number pad key with this label. */
    protected void key(String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop keeps only a Button whose label is exactly this one; "1" may also find a longer
        // label that holds it.
        game.findViewById(R.id.inputButtonLayout).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        fail("no key " + label);
    }

    protected void type(int number) {
        // One key per decimal digit: 305 taps 3, 0 and 5.
        for (char d : String.valueOf(number).toCharArray())
            key(String.valueOf(d));
    }

    protected void answer(int number) {
        type(number);
        key("ENTER");
    }

    protected List<Circle> frame() {
        // The list is cleared and refilled, then copied into last, so a list returned earlier
        // keeps its circles when later frames are drawn.
        canvas.circles.clear();
        game.findViewById(R.id.scene_view).draw(canvas);
        // Runs whatever the draw posted to the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
        return last = new ArrayList<>(canvas.circles);
    }

    protected List<Circle> countDown() {
        // The countdown shows 3, 2 and 1 a second apart and is gone by 3.5 s, as
        // countdownThenCirclesWithExpressions checks.
        idle(3500);
        return frame();
    }

    protected static boolean solved(Circle c) {
        return !c.text.contains(" ");
    }

    /** Index of a circle that would score alone now, or -1. */
    protected int lone(List<Circle> circles) {
        for (int i = 0; i < circles.size(); i++) {
            Circle c = circles.get(i);
            if (solved(c) || !scorable(c))
                continue;
            // Counts the unsolved scorable circles with this answer, itself included; with answers
            // 12, 12 and 7 only the 7 is returned, since typing 12 could score either.
            int same = 0;
            for (Circle o : circles)
                if (!solved(o) && scorable(o) && o.answer() == c.answer())
                    same++;
            if (same == 1)
                return i;
        }
        return -1;
    }

    /** Draws frames until a circle would score alone, and returns its index in the last frame. */
    protected int waitForLone() {
        // Gives up with an AssertionError after 5000 frames.
        for (int f = 0; f < 5000; f++) {
            int i = lone(frame());
            if (i >= 0)
                return i;
        }
        throw new AssertionError("no circle to answer");
    }

    protected void scoreOne() {
        int i = waitForLone();
        answer(last.get(i).answer());
    }

    /** Types the answer of each circle that can score, frame after frame, up to this score. */
    protected void answerUntil(long score) {
        // Each frame answers every unsolved scorable circle, stopping once the score reaches the
        // target or after 20000 frames; the assertion fails if the target was never reached.
        for (int f = 0; f < 20000 && Long.parseLong(text(R.id.textViewScore)) < score; f++)
            for (Circle c : frame())
                if (!solved(c) && scorable(c))
                    answer(c.answer());
        assertTrue(Long.parseLong(text(R.id.textViewScore)) >= score);
    }

    /** Answers nothing until the game is over, then waits for the continue panel. */
    protected void loseTheGame() {
        // Nothing is typed, so missed circles drain health until the game-over text appears; the
        // panel must follow within another second.
        for (int f = 0; f < 50000 && visibility(R.id.gameOverTextView) != View.VISIBLE; f++)
            frame();
        assertEquals(View.VISIBLE, visibility(R.id.gameOverTextView));
        idle(1000);
        assertEquals(View.VISIBLE, visibility(R.id.gameOverDialogLayout));
    }

    protected Field field(String name) throws Exception {
        // Looks the field up on the scene view's own runtime class, so it must be declared there
        // and not inherited.
        Field f = game.findViewById(R.id.scene_view).getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The game's clock, counted by its pace thread: read after pausing the screen, it stands still. */
    protected long clock() throws Exception {
        return field("milliseconds").getLong(game.findViewById(R.id.scene_view));
    }

    @Test
    public void countdownThenCirclesWithExpressions() {
        // At 0.5 s, 1.5 s and 2.5 s the countdown shows 3, 2 and 1, and no circle is drawn while
        // it runs.
        idle(500);
        assertEquals("3", text(R.id.countDownTextView));
        idle(1000);
        assertEquals("2", text(R.id.countDownTextView));
        idle(1000);
        assertEquals("1", text(R.id.countDownTextView));
        assertTrue(frame().isEmpty());
        idle(1000);
        assertEquals(View.GONE, visibility(R.id.countDownTextView));

        // The scene fills the screen, so no circle is cut off.
        View scene = game.findViewById(R.id.scene_view), screen = game.getWindow().getDecorView();
        assertEquals(screen.getWidth(), scene.getWidth());
        assertEquals(screen.getHeight(), scene.getHeight());

        List<Circle> first = frame();
        assertFalse(first.isEmpty());
        // Every circle starts unsolved, with two numbers and one of the four operators between
        // single spaces, the form Circle.answer reads.
        for (Circle c : first)
            assertTrue(c.text, c.text.matches("\\d+ [-+\u00D7\u00F7] \\d+"));
        checkMotion(first);
    }

    @Test
    public void typedAnswerScoresThatCircleWhichShowsItsResultAndFades() {
        countDown();
        int i = waitForLone();
        int number = last.get(i).answer();
        type(number);
        // The typed digits show between spaces; Enter scores 1 and puts the input back to the ?
        // placeholder.
        assertEquals(" " + number + " ", text(R.id.answerTextView));
        key("ENTER");
        assertEquals("1", text(R.id.textViewScore));
        assertEquals(" ? ", text(R.id.answerTextView));

        // The test relies on a circle keeping its index across frames; a later frame with lower
        // alpha shows the fade.
        Circle shown = frame().get(i);
        assertEquals(String.valueOf(number), shown.text);
        assertTrue(frame().get(i).alpha < shown.alpha);
    }

    @Test
    public void wrongNumberScoresNothingDeleteDropsDigitsEmptyEnterSubmitsZero() {
        List<Circle> circles = countDown();
        // DEL drops the last digit, leaving 123, which no circle's answer matches, so Enter scores
        // nothing; 45 and two DELs then empty the input.
        type(1234);
        key("DEL");
        assertEquals(" 123 ", text(R.id.answerTextView));
        for (Circle c : circles)
            assertNotEquals(123, c.answer());
        key("ENTER");
        assertEquals("0", text(R.id.textViewScore));
        type(45);
        key("DEL");
        key("DEL");
        assertEquals(" ? ", text(R.id.answerTextView));

        // Plays on until a circle whose answer is 0 can score, then taps Enter alone.
        for (int f = 0; f < 30000; f++) {
            circles = frame();
            for (int i = 0; i < circles.size(); i++) {
                Circle c = circles.get(i);
                if (solved(c) || !scorable(c))
                    continue;
                // Other scorable circles are answered meanwhile to keep the game going; once a
                // circle's answer is 0, Enter with no digits must score it and turn its label into
                // 0.
                if (c.answer() == 0) {
                    key("ENTER");
                    assertEquals("0", frame().get(i).text);
                    return;
                }
                answer(c.answer());
            }
        }
        fail("no circle with answer 0 came");
    }

    @Test
    public void missedCircleCostsTenHealthAndZeroHealthEndsTheGame() {
        countDown();
        // One point is scored first so the end score and best score are 1.
        scoreOne();
        int full = health();
        List<Circle> before = last, now = frame();
        while (health() == full) {
            before = now;
            now = frame();
        }
        int missed = 0;
        // Circles whose y is smaller than in the frame before are counted as the ones sent back
        // after a miss, each costing 10 health; two such circles take 100 to 80.
        for (int i = 0; i < now.size(); i++)
            if (now.get(i).y < before.get(i).y)
                missed++;
        assertTrue(missed > 0);
        assertEquals(full - 10 * missed, health());

        loseTheGame();
        // At zero health the game-over text gives way to the panel, the number pad is hidden, and
        // the score of 1 becomes the fresh profile's best.
        assertEquals(0, health());
        assertEquals(View.GONE, visibility(R.id.gameOverTextView));
        assertEquals(View.GONE, visibility(R.id.inputButtonLayout));
        assertEquals("1", text(R.id.scoreTextView));
        assertEquals("1", text(R.id.bestScoreTextView));
        assertEquals(1, bestScore());
    }

    @Test
    public void continueTakesFiftyDiamondsOrAVideoAndKeepsTheScore() {
        // 60 diamonds cover one continue at 50 but not a second; the best scores of 50 make the
        // panel show 50.
        profile().setTotalDiamonds(60);
        profile().setBestScoreQuickMath(50);
        profile().setBestScoreThinkFast(50);
        countDown();
        scoreOne();
        loseTheGame();
        assertEquals("50", text(R.id.bestScoreTextView));
        assertEquals("60", text(R.id.yourDiamondTextView));

        // Continuing spends 50, hides the panel, refills health to 100, keeps the score and brings
        // circles back.
        tap(R.id.continueButton);
        assertEquals(10, profile().getTotalDiamonds());
        assertEquals(View.GONE, visibility(R.id.gameOverDialogLayout));
        assertEquals(100, health());
        assertEquals("1", text(R.id.textViewScore));
        assertFalse(frame().isEmpty());

        loseTheGame();
        // With 10 diamonds left, continue neither spends nor closes the panel, and the video
        // option is offered instead.
        tap(R.id.continueButton);
        assertEquals(10, profile().getTotalDiamonds());
        assertEquals(View.VISIBLE, visibility(R.id.gameOverDialogLayout));

        assertEquals(View.VISIBLE, visibility(R.id.showVideoLayout));
        // The video continue restores play like the paid one, and 12 s later the diamond and XP
        // panel is still not shown.
        tap(R.id.showVideoButton);
        assertEquals(View.GONE, visibility(R.id.gameOverDialogLayout));
        assertEquals(100, health());
        assertEquals("1", text(R.id.textViewScore));
        idle(12000);
        assertEquals(View.GONE, visibility(R.id.diamondXpLayout));
    }

    @Test
    public void wholeGameEndOrTimeoutPaysOnceThenRestartAndMenu() {
        countDown();
        answerUntil(5);
        long score = Long.parseLong(text(R.id.textViewScore));
        // A digit left typed when the game ends must not carry into the restart, where the input
        // shows ? again.
        key("4");
        loseTheGame();
        // Ending pays score / 5 diamonds (integer division, so 7 gives 1) and the score as XP,
        // shown at once and found in the profile 12 s later.
        tap(R.id.endOfGameButton);
        assertEquals(View.VISIBLE, visibility(R.id.menuRestartButtonLayout));
        assertEquals("+" + score / 5, text(R.id.diamondEarnedTextView));
        assertEquals("+" + score, text(R.id.xpEarnedTextView));
        idle(12000);
        assertEquals(score / 5, profile().getTotalDiamonds());
        assertEquals(score, profile().getXperiences());

        // Restart hides the panel and runs a new countdown with score 0 and full health.
        tap(R.id.restartButton);
        assertEquals(View.GONE, visibility(R.id.gameOverDialogLayout));
        countDown();
        assertEquals("0", text(R.id.textViewScore));
        assertEquals(100, health());
        assertEquals(" ? ", text(R.id.answerTextView));
        key("7");
        assertEquals(" 7 ", text(R.id.answerTextView));
        loseTheGame();
        // Without the end button the panel times out: the menu buttons are still hidden 10.9 s
        // after loseTheGame returns and shown 0.2 s later, with 0 XP earned and the profile's XP
        // unchanged.
        idle(10900);
        assertEquals(View.GONE, visibility(R.id.menuRestartButtonLayout));
        idle(200);
        assertEquals(View.VISIBLE, visibility(R.id.menuRestartButtonLayout));
        assertEquals("+0", text(R.id.xpEarnedTextView));
        assertEquals(score, profile().getXperiences());

        // Menu finishes the game; the stopped home screen is started again and shows the new best,
        // XP and diamonds.
        tap(R.id.menuButton);
        assertTrue(game.isFinishing());
        HomeActivity home = homeRun.start().resume().get();
        assertEquals("BEST " + score, ((TextView) home.findViewById(homeBestId())).getText().toString());
        assertEquals("" + score, ((TextView) home.findViewById(R.id.totalXPTextView)).getText().toString());
        assertEquals("" + score / 5, ((TextView) home.findViewById(R.id.totalDiamondTextView)).getText().toString());
    }

    @Test
    public void closingOnTheContinuePanelPaysNothingLater() {
        countDown();
        answerUntil(5);
        loseTheGame();
        // Destroying the game while the continue panel is up means neither the end button nor the
        // timeout runs, so 12 s later nothing has been paid.
        close();
        idle(12000);
        assertEquals(0, profile().getTotalDiamonds());
        assertEquals(0, profile().getXperiences());
    }

    @Test
    public void leavingPausesTheGameAndClosingEndsItsThread() throws Exception {
        // Threads are noted before the game starts, so the PaceControl thread found afterwards is
        // this game's own.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        countDown();
        Thread pace = null;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().endsWith("$PaceControl") && !before.contains(t))
                pace = t;
        run.pause();
        // Real sleeps are used because the pace thread runs on wall-clock time, not the looper's;
        // the first 300 ms lets it settle into the pause, then the clock must not move over 100
        // ms.
        Thread.sleep(300);
        long paused = clock();
        Thread.sleep(100);
        assertEquals(paused, clock());
        run.resume();
        // After resuming, up to 1 s is allowed for the clock to move again.
        for (int i = 0; i < 100 && clock() == paused; i++)
            Thread.sleep(10);
        assertTrue(clock() > paused);

        close();
        // Destroying the game must end its pace thread within 2 s.
        pace.join(2000);
        assertFalse(pace.isAlive());
    }
}
