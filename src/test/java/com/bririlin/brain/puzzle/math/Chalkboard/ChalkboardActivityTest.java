/*
 * Plays the Chalkboard game through the shared ScoredGameRun flow, which this class feeds with the
 * home tile, the home best-score view and the profile getter. option finds the right answer by
 * evaluating both expression buttons with a small recursive-descent reader (value, sum, product
 * and operand share the shown text and the at cursor). The tests check scoring over twenty right
 * picks and that the game weighs precedence, brackets and left-to-right order.
 */
package com.bririlin.brain.puzzle.math.Chalkboard;

import android.widget.Button;

import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.ScoredGameRun;
import com.bririlin.brain.puzzle.math.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChalkboardActivityTest extends ScoredGameRun<ChalkboardActivity> {

    public ChalkboardActivityTest() {
        super(R.id.thoughtEngineLayout, R.id.bestThoughtEngineTextView, UserInfo::getBestScoreThoughtEngine);
    }

    /**
     * Shared reader state: the expression without spaces and the index of the next character;
     * value resets both before each read.
     */
    private String shown;
    private int at;

    /** The value of an expression as a button shows it, read left to right with × and ÷ first. */
    private int value(int buttonId) {
        shown = text(buttonId).replace(" ", "");
        at = 0;
        return sum();
    }

    private int sum() {
        // Left to right, so 20-5-3 reads as (20-5)-3 = 12; each right operand is a whole product,
        // so 3+4×5 gives 3+20 = 23.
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
        // A bracket is skipped, its inside read as a full sum, and the next character is skipped
        // as the closing bracket.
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

    @Override
    protected Button option(boolean right) {
        // A larger first side picks the first button, a tie picks EQUAL, otherwise the second; 23
        // against 23 picks EQUAL.
        int order = Integer.compare(value(R.id.button1stExpression), value(R.id.button2ndExpression));
        int id = order > 0 ? R.id.button1stExpression : order == 0 ? R.id.buttonEqual : R.id.button2ndExpression;
        // A wrong pick is EQUAL unless EQUAL is right, in which case it is the second side.
        if (!right)
            id = id == R.id.buttonEqual ? R.id.button2ndExpression : R.id.buttonEqual;
        return screen.findViewById(id);
    }

    @Test
    public void rightPickScoresWrongOneMarksTheRightOneAndEnds() {
        idle(3600);
        for (int i = 1; i <= 20; i++) {
            assertEquals("WHICH ONE IS LARGER?", text(R.id.questionTextView));
            assertEquals("EQUAL", text(R.id.buttonEqual));
            assertFalse((text(R.id.button1stExpression) + text(R.id.button2ndExpression)).matches(".*[*/].*"));
            tap(true);
            assertEquals(" " + i + " ", text(R.id.correctTextView));
        }
        loseMarkingBoth("20");
    }

    /** Sets the two sides the game compares (they are random otherwise) and taps a button. */
    private void pick(String left, String right, int buttonId) throws Exception {
        // These strings use * and /, and the button judged right follows from the game's own
        // reading of them, not from value.
        for (String side : new String[]{"expression1", "expression2"}) {
            Field field = ChalkboardActivity.class.getDeclaredField(side);
            field.setAccessible(true);
            field.set(screen, side.equals("expression1") ? left : right);
        }
        screen.findViewById(buttonId).performClick();
    }

    @Test
    public void answerButtonsWeighExpressionsWithPrecedenceBracketsAndLeftToRight() throws Exception {
        idle(3600);
        // Each pair has one right button: 23 = 23 by precedence, 35 > 34 with brackets, 12 < 13
        // left to right, and 6 = 6; four right picks make the score 4.
        pick("3 + 4 * 5", "23", R.id.buttonEqual);
        pick("(3 + 4) * 5", "34", R.id.button1stExpression);
        pick("20 - 5 - 3", "13", R.id.button2ndExpression);
        pick("48 / 4 / 2", "6", R.id.buttonEqual);
        assertEquals(" 4 ", text(R.id.correctTextView));
    }
}
