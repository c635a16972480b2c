package com.bririlin.brain.puzzle.math.mcq;

import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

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

import java.util.HashSet;
import java.util.Set;

import static com.bririlin.brain.puzzle.math.ScoredGame.apply;
import static com.bririlin.brain.puzzle.math.ScoredGame.background;
import static com.bririlin.brain.puzzle.math.ScoredGame.idle;
import static com.bririlin.brain.puzzle.math.ScoredGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MCQActivityTest {

    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};

    private ActivityController<HomeActivity> home;
    private ActivityController<MCQActivity> game;
    private MCQActivity mcq;

    @Before
    public void openFromHome() throws Exception {
        home = ScoredGame.home();
        game = AppRun.open(home.get(), R.id.mcqLayout);
        mcq = game.get();
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    /** The value the "?" stands for in "a op b = c". */
    private int answer() {
        String[] t = text(mcq, R.id.arithmeticExpression).split(" ");
        char op = t[1].charAt(0);
        if (t[4].equals("?"))
            return apply(op, Integer.parseInt(t[0]), Integer.parseInt(t[2]));
        int c = Integer.parseInt(t[4]);
        if (t[0].equals("?")) {
            int b = Integer.parseInt(t[2]);
            return op == '+' ? c - b : op == '-' ? c + b : op == '\u00D7' ? c / b : c * b;
        }
        int a = Integer.parseInt(t[0]);
        return op == '+' ? c - a : op == '-' ? a - c : op == '\u00D7' ? c / a : a / c;
    }

    private Button option(boolean right) {
        String answer = String.valueOf(answer());
        for (int id : OPTIONS) {
            Button button = mcq.findViewById(id);
            if (button.getText().toString().equals(answer) == right)
                return button;
        }
        fail("no option for " + text(mcq, R.id.arithmeticExpression));
        return null;
    }

    private void tap(boolean right) {
        option(right).performClick();
    }

    @Test
    public void rightOptionScoresWrongOneMarksBothAndEnds() {
        idle(3600);
        for (int i = 1; i <= 3; i++) {
            assertTrue(text(mcq, R.id.arithmeticExpression).matches("(\\d+|\\?) [-+\u00D7\u00F7] (\\d+|\\?) = (\\d+|\\?)"));
            Set<String> shown = new HashSet<>();
            for (int id : OPTIONS)
                shown.add(text(mcq, id));
            assertEquals(4, shown.size());
            tap(true);
            assertEquals(" " + i + " ", text(mcq, R.id.correctTextView));
        }

        Button right = option(true), wrong = option(false);
        wrong.performClick();
        assertEquals(R.drawable.button_background_right, background(right));
        assertEquals(R.drawable.button_background_wrong, background(wrong));
        String[] t = text(mcq, R.id.arithmeticExpression).split(" ");
        assertEquals(Integer.parseInt(t[4]), apply(t[1].charAt(0), Integer.parseInt(t[0]), Integer.parseInt(t[2])));
        assertEquals(ResourcesCompat.getColor(mcq.getResources(), R.color.buttonColorWrong, null),
                ((android.widget.TextView) mcq.findViewById(R.id.arithmeticExpression)).getCurrentTextColor());
        idle(2000);
        assertEquals("3", text(mcq, R.id.scoreTextView));
    }

    @Test
    public void tenSecondsWithoutAnAnswerEndWithTheRightOptionMarked() {
        idle(3600);
        Button right = option(true);
        idle(10800);
        right.performClick();
        assertEquals(" 1 ", text(mcq, R.id.correctTextView));
        right = option(true);
        idle(11000);
        assertEquals(R.drawable.button_background_right, background(right));
        idle(2000);
        assertEquals("1", text(mcq, R.id.scoreTextView));
    }

    @Test
    public void continuePanelAsInTheOtherGames() {
        ScoredGame.playsThroughThePanel(home, mcq, this::tap, R.id.bestMCQTextView,
                () -> GameManager.getInstance().getUserInfo().getBestScoreMCQ());
    }

    @Test
    public void leavingAndComingBackRestartsTheCountdown() {
        ScoredGame.leavingRestartsTheCountdown(game, this::tap);
    }
}
