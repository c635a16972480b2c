/*
 * Robolectric tests of the practice quiz, reached from home through the practice chooser, plus
 * static helpers that the chooser and preview tests import. A question is shown as a masked
 * equation such as "3 + ? = 7". solve recovers the hidden value, and option or key finds the
 * button that enters it. Time is driven by idling the main looper, so the reveal, the NEXT pause
 * and the next question are checked at chosen millisecond points.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    @Before
    public void cleanStart() throws Exception {
        AppRun.reset();
    }

    /**
     * Runs every main-looper task due within the next ms of simulated time, which lets the tests
     * step through answer timeouts without real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource id the view's background was created from, so tests compare
     * against R.drawable constants rather than pixels.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static PracticeChooserActivity chooser() throws Exception {
        HomeActivity home = AppRun.home().get();
        return AppRun.<PracticeChooserActivity>open(home, R.id.practiceLayout).get();
    }

    static PracticeActivity quiz(PracticeChooserActivity chooser) throws Exception {
        return start(chooser).get();
    }

    /**
     * Finds START by its text among all touchables in the chooser's view tree, clicks it, and
     * returns what AppRun.start(chooser) gives for the activity that click started.
     */
    static ActivityController<PracticeActivity> start(PracticeChooserActivity chooser) throws Exception {
        for (View v : chooser.findViewById(R.id.testButton).getRootView().getTouchables())
            if (v instanceof TextView && "START".contentEquals(((TextView) v).getText())) v.performClick();
        return AppRun.start(chooser);
    }

    /** The shown numbers, with "?" replaced by the value that makes the equation true. */
    static int[] solve(String masked) {
        // Tokens are a, operator, b, "=", c, split on single spaces, so t[3] is the equals sign
        // and is never read.
        String[] t = masked.split(" ");
        char op = t[1].charAt(0);
        int a = t[0].equals("?") ? 0 : Integer.parseInt(t[0]);
        int b = t[2].equals("?") ? 0 : Integer.parseInt(t[2]);
        int c = t[4].equals("?") ? 0 : Integer.parseInt(t[4]);
        // Fills in whichever of c, a or b is "?" by inverting the operator. For example, "? - 4 =
        // 9" gives a = 9 + 4 = 13, and "12 ÷ ? = 3" gives b = 12 / 3 = 4. Division is integer
        // division, so a hidden value is exact only when the equation divides evenly.
        if (t[4].equals("?"))
            c = op == '+' ? a + b : op == '-' ? a - b : op == '×' ? a * b : a / b;
        else if (t[0].equals("?"))
            a = op == '+' ? c - b : op == '-' ? c + b : op == '×' ? c / b : c * b;
        else
            b = op == '+' ? c - a : op == '-' ? a - c : op == '×' ? c / a : a / c;
        int hidden = t[0].equals("?") ? a : t[2].equals("?") ? b : c;
        // Result layout is [a, operator char as int, b, c, hidden]. Tests read index 1 to compare
        // with '×' or '÷' and index 4 to pick the answer button.
        return new int[]{a, op, b, c, hidden};
    }

    /**
     * Matches a button only when its text is exactly the number. It returns null if no button
     * matches, so a following performClick then throws.
     */
    static Button option(PracticeActivity quiz, int value) {
        for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4}) {
            Button b = quiz.findViewById(id);
            if (b.getText().toString().equals(value + "")) return b;
        }
        return null;
    }

    /**
     * Casts every touchable in inputButtonLayout to Button, so the keypad must hold only buttons.
     * It returns null for an unknown label.
     */
    static Button key(PracticeActivity quiz, String label) {
        for (View v : quiz.findViewById(R.id.inputButtonLayout).getTouchables())
            if (label.contentEquals(((Button) v).getText())) return (Button) v;
        return null;
    }

    static String expression(PracticeActivity quiz) {
        return text(quiz, R.id.arithmeticExpression);
    }

    @Test
    public void optionsModeCountsRightAnswerAndBringsNextQuestion() throws Exception {
        PracticeActivity quiz = quiz(chooser());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.optionButtonLayout).getVisibility());
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.inputButtonLayout).getVisibility());
        String first = expression(quiz);
        // With the chooser left at its defaults, the question is an addition. The next check
        // counts question marks by how much shorter the text gets when they are removed: exactly
        // one.
        assertTrue(first, first.matches("(\\?|\\d+) \\+ (\\?|\\d+) = (\\?|\\d+)"));
        assertEquals(1, first.length() - first.replace("?", "").length());

        option(quiz, solve(first)[4]).performClick();

        // The score reads CORRECT right OUT OF asked, padded with two spaces on each side. A right
        // pick moves straight to a new masked question.
        assertEquals("  CORRECT 1 OUT OF 1  ", text(quiz, R.id.correctTextView));
        assertTrue(expression(quiz).contains("?"));
    }

    @Test
    public void theAnswerIsNeitherAlwaysTheSmallestOptionNorAlwaysOnOneButton() throws Exception {
        PracticeActivity quiz = quiz(chooser());
        int[] ids = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        boolean smallerShown = false;
        Set<Integer> answerAt = new HashSet<>();
        // Over 30 questions this records whether any option was smaller than the answer and at
        // which button indices the answer appeared. More than one index shows that the answer's
        // position varies.
        for (int i = 0; i < 30; i++) {
            int answer = solve(expression(quiz))[4];
            for (int k = 0; k < ids.length; k++) {
                int value = Integer.parseInt(text(quiz, ids[k]));
                smallerShown |= value < answer;
                if (value == answer)
                    answerAt.add(k);
            }
            option(quiz, answer).performClick();
        }
        assertTrue(smallerShown);
        assertTrue(answerAt.size() > 1);
    }

    @Test
    public void wrongOptionMarksBothRevealsAndWaitsForNext() throws Exception {
        PracticeActivity quiz = quiz(chooser());
        int[] s = solve(expression(quiz));
        Button right = option(quiz, s[4]), wrong = quiz.findViewById(R.id.option1);
        // option1 serves as the wrong button unless it holds the answer, in which case option2
        // does.
        if (wrong == right) wrong = quiz.findViewById(R.id.option2);
        wrong.performClick();

        // A wrong pick at once fills in the full equation, marks both buttons, and replaces the
        // timer text with NEXT.
        assertEquals(String.format("%d + %d = %d", s[0], s[2], s[3]), expression(quiz));
        assertEquals(R.drawable.button_background_right, background(right));
        assertEquals(R.drawable.button_background_wrong, background(wrong));
        assertEquals("NEXT", text(quiz, R.id.textViewTime));
        right.performClick(); // too late: it no longer counts
        // The revealed answer is still shown at 5400 ms after the wrong pick. By 5600 ms a new
        // question is up, the miss is counted, and the right button's background is back to
        // normal.
        idle(5400);
        assertEquals(String.format("%d + %d = %d", s[0], s[2], s[3]), expression(quiz));
        idle(200);
        assertTrue(expression(quiz).contains("?"));
        assertEquals("  CORRECT 0 OUT OF 1  ", text(quiz, R.id.correctTextView));
        assertEquals(R.drawable.button_background, background(right));
    }

    @Test
    public void timeRunningOutRevealsTheAnswer() throws Exception {
        PracticeActivity quiz = quiz(chooser());
        int[] s = solve(expression(quiz));
        // The question is still open at 10900 ms, and time has run out by 11100 ms. The answer is
        // then revealed as after a wrong pick, and the next question arrives within another 5500
        // ms, counted as a miss.
        idle(10900);
        assertTrue(expression(quiz).contains("?"));
        idle(200);
        assertEquals(String.format("%d + %d = %d", s[0], s[2], s[3]), expression(quiz));
        assertEquals(R.drawable.button_background_right, background(option(quiz, s[4])));
        assertEquals("NEXT", text(quiz, R.id.textViewTime));
        idle(5500);
        assertTrue(expression(quiz).contains("?"));
        assertEquals("  CORRECT 0 OUT OF 1  ", text(quiz, R.id.correctTextView));
    }

    @Test
    public void inputModeTypesDeletesAndEnters() throws Exception {
        PracticeChooserActivity chooser = chooser();
        chooser.findViewById(R.id.inputButton).performClick();
        PracticeActivity quiz = quiz(chooser);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.inputButtonLayout).getVisibility());
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.optionButtonLayout).getVisibility());
        String masked = expression(quiz);
        String answer = solve(masked)[4] + "";

        // Types the answer's digits plus an extra 7. The typed text replaces "?" as it grows, so
        // an answer of 12 shows 127, and DEL then takes off only the last digit.
        for (char d : (answer + "7").toCharArray())
            key(quiz, d + "").performClick();
        assertEquals(masked.replace("?", answer + "7"), expression(quiz));
        key(quiz, "DEL").performClick();
        assertEquals(masked.replace("?", answer), expression(quiz));
        key(quiz, "ENTER").performClick();
        assertEquals("  CORRECT 1 OUT OF 1  ", text(quiz, R.id.correctTextView));

        masked = expression(quiz);
        int[] s = solve(masked);
        // Typing 5 and then deleting it puts "?" back.
        key(quiz, "5").performClick();
        key(quiz, "DEL").performClick();
        assertEquals(masked, expression(quiz));
        key(quiz, "ENTER").performClick(); // nothing typed counts as 0, never a right answer here
        assertEquals(String.format("%d + %d = %d", s[0], s[2], s[3]), expression(quiz));
        assertEquals("NEXT", text(quiz, R.id.textViewTime));
        // The question after a wrong ENTER arrives within 5600 ms, and the miss raises the total
        // to 2.
        idle(5600);
        assertEquals("  CORRECT 1 OUT OF 2  ", text(quiz, R.id.correctTextView));
    }

    @Test
    public void pausedQuizDrawsNoQuestionUntilResumed() throws Exception {
        ActivityController<PracticeActivity> c = start(chooser());
        PracticeActivity quiz = c.get();
        int[] s = solve(expression(quiz));
        // Clicks whichever of option1 and option2 is not the answer, which starts the wrong-answer
        // pause.
        quiz.findViewById(option(quiz, s[4]) == quiz.findViewById(R.id.option1) ? R.id.option2 : R.id.option1).performClick();
        c.pause();
        // While paused, 6000 ms pass without the next question being drawn, although the reveal
        // pause otherwise ends before 5600 ms.
        idle(6000);
        assertEquals(String.format("%d + %d = %d", s[0], s[2], s[3]), expression(quiz));
        c.resume();
        // Resuming puts up a new question at once, with no idling needed.
        String next = expression(quiz);
        assertTrue(next.contains("?"));
        // Another 6000 ms of running time leaves that question unchanged, because the time allowed
        // for an answer is longer than that.
        idle(6000);
        assertEquals(next, expression(quiz));
    }
}
