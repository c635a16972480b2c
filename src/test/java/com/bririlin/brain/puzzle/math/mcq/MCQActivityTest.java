/*
 * Robolectric tests of the multiple-choice game, built on ScoredGameRun, which opens the game from
 * its home tile before each test and closes it after. answer() solves the shown equation "a op b =
 * c", where one of the three numbers is "?", and option() turns that value into a button, so both
 * these tests and the shared ones can tap a right or a wrong answer without knowing how questions
 * are made. Each test here idles 3600 ms before reading its first question.
 */
package com.bririlin.brain.puzzle.math.mcq;

import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.ScoredGameRun;
import com.bririlin.brain.puzzle.math.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MCQActivityTest extends ScoredGameRun<MCQActivity> {

    /**
     * The four answer buttons; their index in this array is the position the button-spread test
     * records.
     */
    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};

    public MCQActivityTest() {
        // MCQ tile, the home screen's MCQ best text and the profile's MCQ best getter, which the
        // shared continue-panel test checks against the panel and home.
        super(R.id.mcqLayout, R.id.bestMCQTextView, UserInfo::getBestScoreMCQ);
    }

    /** The value the "?" stands for in "a op b = c". */
    private int answer() {
        // Splitting on single spaces gives five tokens: a, op, "=" at index 3 is skipped, with a
        // at 0, b at 2 and c at 4.
        String[] t = text(R.id.arithmeticExpression).split(" ");
        char op = t[1].charAt(0);
        if (t[4].equals("?"))
            return apply(op, Integer.parseInt(t[0]), Integer.parseInt(t[2]));
        int c = Integer.parseInt(t[4]);
        // Unknown left operand: op is undone against b, e.g. "? - 4 = 3" gives 7 and "? ÷ 4 = 3"
        // gives 12.
        if (t[0].equals("?")) {
            int b = Integer.parseInt(t[2]);
            return op == '+' ? c - b : op == '-' ? c + b : op == '\u00D7' ? c / b : c * b;
        }
        // Unknown right operand: minus and divide are not symmetric, so "9 - ? = 3" gives 9 - 3 =
        // 6 and "12 ÷ ? = 3" gives 12 / 3 = 4.
        int a = Integer.parseInt(t[0]);
        return op == '+' ? c - a : op == '-' ? a - c : op == '\u00D7' ? c / a : a / c;
    }

    @Override
    protected Button option(boolean right) {
        String answer = String.valueOf(answer());
        for (int id : OPTIONS) {
            Button button = screen.findViewById(id);
            // Labels are compared as text with the answer's decimal form; with right false the
            // first button whose label differs is returned.
            if (button.getText().toString().equals(answer) == right)
                return button;
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("no option for " + text(R.id.arithmeticExpression));
        return null;
    }

    @Test
    public void rightOptionScoresWrongOneMarksBothRevealsAndEnds() {
        idle(3600);
        for (int i = 1; i <= 3; i++) {
            // Every question has one of the four operators and digits or "?" in each number place.
            assertTrue(text(R.id.arithmeticExpression).matches("(\\d+|\\?) [-+\u00D7\u00F7] (\\d+|\\?) = (\\d+|\\?)"));
            Set<String> shown = new HashSet<>();
            for (int id : OPTIONS)
                shown.add(text(id));
            // The four options never repeat a value.
            assertEquals(4, shown.size());
            tap(true);
            assertEquals(" " + i + " ", text(R.id.correctTextView));
        }

        // Three right taps then a wrong one end the run at score 3.
        loseMarkingBoth("3");
        // After the loss the "?" is replaced, so all three numbers are shown and satisfy a op b =
        // c.
        String[] t = text(R.id.arithmeticExpression).split(" ");
        assertEquals(Integer.parseInt(t[4]), apply(t[1].charAt(0), Integer.parseInt(t[0]), Integer.parseInt(t[2])));
        assertEquals(ResourcesCompat.getColor(screen.getResources(), R.color.buttonColorWrong, null),
                ((TextView) screen.findViewById(R.id.arithmeticExpression)).getCurrentTextColor());
    }

    @Test
    public void theAnswerIsNeitherAlwaysTheSmallestOptionNorAlwaysOnOneButton() {
        idle(3600);
        boolean smallerShown = false;
        Set<Integer> answerAt = new HashSet<>();
        // Thirty right taps sample thirty questions; the answer must sometimes not be the smallest
        // option and must appear on at least two different buttons.
        for (int i = 0; i < 30; i++) {
            int answer = answer();
            for (int k = 0; k < OPTIONS.length; k++) {
                int value = Integer.parseInt(text(OPTIONS[k]));
                smallerShown |= value < answer;
                if (value == answer)
                    answerAt.add(k);
            }
            tap(true);
        }
        assertTrue(smallerShown);
        assertTrue(answerAt.size() > 1);
    }

    @Test
    public void tenSecondsWithoutAnAnswerEndWithTheRightOptionMarked() {
        idle(3600);
        Button right = option(true);
        // A tap 10.8 s into the first question still scores; the second question is then left 11
        // s, which marks its right button, and 2 s later the panel shows score 1.
        idle(10800);
        right.performClick();
        assertEquals(" 1 ", text(R.id.correctTextView));
        right = option(true);
        idle(11000);
        assertEquals(R.drawable.button_background_right, background(right));
        idle(2000);
        assertEquals("1", text(R.id.scoreTextView));
    }
}
