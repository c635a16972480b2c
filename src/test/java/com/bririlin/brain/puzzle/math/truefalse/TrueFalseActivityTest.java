/*
 * True/False game test on ScoredGameRun, given the home tile, the best-score view and the profile
 * getter. holds judges the statement "a op b R n", and option picks the button that is right or
 * wrong for it. The tests score ten right answers, lose on a wrong one, and check that running out
 * of time leaves the score at 0.
 */
package com.bririlin.brain.puzzle.math.truefalse;

import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.ScoredGameRun;
import com.bririlin.brain.puzzle.math.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrueFalseActivityTest extends ScoredGameRun<TrueFalseActivity> {

    public TrueFalseActivityTest() {
        super(R.id.trueFalseLayout, R.id.bestTrueFalseTextView, UserInfo::getBestScoreTrueFalse);
    }

    /** Whether the statement "a op b R n" on the screen holds. */
    private boolean holds() {
        String[] t = text(R.id.arithmeticExpression).split(" ");
        int value = apply(t[1].charAt(0), Integer.parseInt(t[0]), Integer.parseInt(t[2]));
        int n = Integer.parseInt(t[4]);
        // Any relation other than = or < is read as >.
        return t[3].equals("=") ? value == n : t[3].equals("<") ? value < n : value > n;
    }

    @Override
    protected Button option(boolean right) {
        // For right, this is the button matching the statement's truth, otherwise the other one.
        // For example, a false statement with right == false gives trueButton.
        return screen.findViewById(holds() == right ? R.id.trueButton : R.id.falseButton);
    }

    @Test
    public void rightAnswerScoresWrongOneMarksBothAndEnds() {
        // Both tests idle 3600 ms before the first statement is read.
        idle(3600);
        for (int i = 1; i <= 10; i++) {
            assertTrue(text(R.id.arithmeticExpression).matches("\\d+ [-+\u00D7\u00F7] \\d+ [=<>] \\d+"));
            tap(true);
            assertEquals(" " + i + " ", text(R.id.correctTextView));
        }

        loseMarkingBoth("10");
        // After losing, the statement text turns the buttonColorWrong color.
        assertEquals(ResourcesCompat.getColor(screen.getResources(), R.color.buttonColorWrong, null),
                ((TextView) screen.findViewById(R.id.arithmeticExpression)).getCurrentTextColor());
    }

    @Test
    public void timeRunningOutEndsTheGame() {
        idle(3600);
        Button right = option(true);
        // After 11000 ms without an answer the right button is marked, and clicking it afterwards
        // does not score.
        idle(11000);
        assertEquals(R.drawable.button_background_right, background(right));
        right.performClick();
        idle(2000);
        assertEquals("0", text(R.id.scoreTextView));
    }
}
