/*
 * Robolectric tests of the practice chooser. Operator buttons toggle and keep their selection in
 * the view tag; the mode, test, difficulty and time controls are read when START opens the quiz;
 * and every operator yields questions that solve confirms fit the chosen range. The helpers come
 * from PracticeActivityTest by static import.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.view.View;
import android.widget.SeekBar;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.bririlin.brain.puzzle.math.practice.PracticeActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PracticeChooserActivityTest {

    @Before
    public void cleanStart() throws Exception {
        AppRun.reset();
    }

    @Test
    public void choicesReachTheQuiz() throws Exception {
        PracticeChooserActivity chooser = chooser();
        View plus = chooser.findViewById(R.id.plusButton), minus = chooser.findViewById(R.id.minusButton);
        // An operator button's tag holds whether it is selected, and at the start only plus is.
        assertEquals(true, plus.getTag());
        assertEquals(false, minus.getTag());
        View divide = chooser.findViewById(R.id.divideButton);
        // Minus is turned on, divide on and off again, and plus off, which leaves only minus
        // selected.
        minus.performClick();
        divide.performClick();
        divide.performClick();
        plus.performClick();
        assertEquals(R.drawable.button_round_unselected, background(plus));
        assertEquals(R.drawable.button_round_selected, background(minus));
        assertEquals(R.drawable.button_round_unselected, background(divide));
        minus.performClick(); // the last selected operator stays selected
        assertEquals(true, minus.getTag());
        chooser.findViewById(R.id.inputButton).performClick();
        chooser.findViewById(R.id.testButton).performClick();
        ((SeekBar) chooser.findViewById(R.id.difficultySeekBar)).setProgress(4);
        ((SeekBar) chooser.findViewById(R.id.timeSeekBar)).setProgress(2);
        // Difficulty progress 4 shows 50, and time progress 2 shows a 30-second interval, which
        // the quiz timer then displays after 100 ms.
        assertEquals("50", text(chooser, R.id.difficultyTextView));
        assertEquals("30", text(chooser, R.id.intervalTimeTextView));

        PracticeActivity quiz = quiz(chooser);

        // The quiz still shows option buttons although inputButton and testButton were clicked on
        // the chooser.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.optionButtonLayout).getVisibility());
        assertTrue(expression(quiz), expression(quiz).contains(" - "));
        idle(100);
        assertEquals("30", text(quiz, R.id.textViewTime));
    }

    @Test
    public void everyOperatorGivesASolvableQuestionWithinRange() throws Exception {
        PracticeChooserActivity chooser = chooser();
        ((SeekBar) chooser.findViewById(R.id.difficultySeekBar)).setProgress(1);
        // Plus is already selected, so adding minus, multiply and divide gives all four operators,
        // which the last check expects.
        for (int id : new int[]{R.id.minusButton, R.id.multiplyButton, R.id.divideButton})
            chooser.findViewById(id).performClick();
        PracticeActivity quiz = quiz(chooser);
        Set<Integer> operators = new HashSet<>();
        for (int n = 1; n <= 80; n++) {
            int[] s = solve(expression(quiz));
            operators.add(s[1]);
            // For division the bound applies to the quotient, not the dividend. In 40 ÷ 2 = 20,
            // first is 20, so the question passes with b = 2.
            int first = s[1] == '÷' ? s[3] : s[0];
            // At difficulty progress 1, no first number (or quotient) is over 20, the second lies
            // between 1 and the first, and results are never negative.
            assertTrue(expression(quiz), first <= 20 && s[2] >= 1 && s[2] <= first && s[3] >= 0);
            // Products and quotients must be exact, which also confirms that solve's integer
            // division recovered the true hidden value.
            assertTrue(expression(quiz), s[1] == '×' ? s[0] * s[2] == s[3] : s[1] != '÷' || s[2] * s[3] == s[0]);
            Set<String> options = new HashSet<>();
            for (int o : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4})
                options.add(text(quiz, o));
            // The four options are always distinct.
            assertEquals(4, options.size());
            option(quiz, s[4]).performClick();
            assertEquals(String.format("  CORRECT %d OUT OF %d  ", n, n), text(quiz, R.id.correctTextView));
        }
        assertEquals(4, operators.size());
    }
}
