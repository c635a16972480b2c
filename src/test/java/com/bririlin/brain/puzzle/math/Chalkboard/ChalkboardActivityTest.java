package com.bririlin.brain.puzzle.math.Chalkboard;

import android.widget.Button;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.GameManager;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.ScoredGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static com.bririlin.brain.puzzle.math.ScoredGame.apply;
import static com.bririlin.brain.puzzle.math.ScoredGame.background;
import static com.bririlin.brain.puzzle.math.ScoredGame.idle;
import static com.bririlin.brain.puzzle.math.ScoredGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChalkboardActivityTest {

    private ActivityController<HomeActivity> home;
    private ActivityController<ChalkboardActivity> game;
    private ChalkboardActivity chalkboard;

    @Before
    public void openFromHome() throws Exception {
        home = ScoredGame.home();
        game = AppRun.open(home.get(), R.id.thoughtEngineLayout);
        chalkboard = game.get();
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    private String shown;
    private int at;

    /** The value of an expression as a button shows it, read left to right with × and ÷ first. */
    private int value(int buttonId) {
        shown = text(chalkboard, buttonId).replace(" ", "");
        at = 0;
        return sum();
    }

    private int sum() {
        int v = product();
        while (at < shown.length() && "+-".indexOf(shown.charAt(at)) >= 0)
            v = apply(shown.charAt(at++), v, product());
        return v;
    }

    private int product() {
        int v = operand();
        while (at < shown.length() && "\u00D7\u00F7".indexOf(shown.charAt(at)) >= 0)
            v = apply(shown.charAt(at++), v, operand());
        return v;
    }

    private int operand() {
        if (shown.charAt(at) == '(') {
            at++;
            int v = sum();
            at++;
            return v;
        }
        int start = at;
        while (at < shown.length() && Character.isDigit(shown.charAt(at)))
            at++;
        return Integer.parseInt(shown.substring(start, at));
    }

    private Button option(boolean right) {
        int order = Integer.compare(value(R.id.button1stExpression), value(R.id.button2ndExpression));
        int id = order > 0 ? R.id.button1stExpression : order == 0 ? R.id.buttonEqual : R.id.button2ndExpression;
        if (!right)
            id = id == R.id.buttonEqual ? R.id.button2ndExpression : R.id.buttonEqual;
        return chalkboard.findViewById(id);
    }

    private void tap(boolean right) {
        option(right).performClick();
    }

    @Test
    public void rightPickScoresWrongOneMarksTheRightOneAndEnds() {
        idle(3600);
        for (int i = 1; i <= 20; i++) {
            assertEquals("WHICH ONE IS LARGER?", text(chalkboard, R.id.questionTextView));
            assertEquals("EQUAL", text(chalkboard, R.id.buttonEqual));
            for (int id : new int[]{R.id.button1stExpression, R.id.button2ndExpression})
                assertFalse(text(chalkboard, id).matches(".*[*/].*"));
            tap(true);
            assertEquals(" " + i + " ", text(chalkboard, R.id.correctTextView));
        }

        Button right = option(true), wrong = option(false);
        wrong.performClick();
        assertEquals(R.drawable.button_background_right, background(right));
        assertEquals(R.drawable.button_background_wrong, background(wrong));
        idle(2000);
        assertEquals("20", text(chalkboard, R.id.scoreTextView));
    }

    private void pick(String left, String right, int buttonId) throws Exception {
        for (String side : new String[]{"expression1", "expression2"}) {
            Field field = ChalkboardActivity.class.getDeclaredField(side);
            field.setAccessible(true);
            field.set(chalkboard, side.equals("expression1") ? left : right);
        }
        chalkboard.findViewById(buttonId).performClick();
    }

    @Test
    public void answerButtonsWeighExpressionsWithPrecedenceBracketsAndLeftToRight() throws Exception {
        idle(3600);
        pick("3 + 4 * 5", "23", R.id.buttonEqual);
        pick("(3 + 4) * 5", "34", R.id.button1stExpression);
        pick("20 - 5 - 3", "13", R.id.button2ndExpression);
        pick("48 / 4 / 2", "6", R.id.buttonEqual);
        assertEquals(" 4 ", text(chalkboard, R.id.correctTextView));
    }

    @Test
    public void continuePanelAsInTheOtherGames() {
        ScoredGame.playsThroughThePanel(home, chalkboard, this::tap, R.id.bestThoughtEngineTextView,
                () -> GameManager.getInstance().getUserInfo().getBestScoreThoughtEngine());
    }

    @Test
    public void leavingAndComingBackRestartsTheCountdown() {
        ScoredGame.leavingRestartsTheCountdown(game, this::tap);
    }
}
