package com.bririlin.brain.puzzle.math.truefalse;

import android.widget.Button;
import android.widget.TextView;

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

import static com.bririlin.brain.puzzle.math.ScoredGame.apply;
import static com.bririlin.brain.puzzle.math.ScoredGame.background;
import static com.bririlin.brain.puzzle.math.ScoredGame.idle;
import static com.bririlin.brain.puzzle.math.ScoredGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrueFalseActivityTest {

    private ActivityController<HomeActivity> home;
    private ActivityController<TrueFalseActivity> game;
    private TrueFalseActivity trueFalse;

    @Before
    public void openFromHome() throws Exception {
        home = ScoredGame.home();
        game = AppRun.open(home.get(), R.id.trueFalseLayout);
        trueFalse = game.get();
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    /** Whether the statement "a op b R n" on the screen holds. */
    private boolean holds() {
        String[] t = text(trueFalse, R.id.arithmeticExpression).split(" ");
        int value = apply(t[1].charAt(0), Integer.parseInt(t[0]), Integer.parseInt(t[2]));
        int n = Integer.parseInt(t[4]);
        return t[3].equals("=") ? value == n : t[3].equals("<") ? value < n : value > n;
    }

    private Button option(boolean right) {
        return trueFalse.findViewById(holds() == right ? R.id.trueButton : R.id.falseButton);
    }

    private void tap(boolean right) {
        option(right).performClick();
    }

    @Test
    public void rightAnswerScoresWrongOneMarksBothAndEnds() {
        idle(3600);
        for (int i = 1; i <= 10; i++) {
            assertTrue(text(trueFalse, R.id.arithmeticExpression).matches("\\d+ [-+\u00D7\u00F7] \\d+ [=<>] \\d+"));
            tap(true);
            assertEquals(" " + i + " ", text(trueFalse, R.id.correctTextView));
        }

        Button right = option(true), wrong = option(false);
        wrong.performClick();
        assertEquals(R.drawable.button_background_right, background(right));
        assertEquals(R.drawable.button_background_wrong, background(wrong));
        assertEquals(ResourcesCompat.getColor(trueFalse.getResources(), R.color.buttonColorWrong, null),
                ((TextView) trueFalse.findViewById(R.id.arithmeticExpression)).getCurrentTextColor());
        idle(2000);
        assertEquals("10", text(trueFalse, R.id.scoreTextView));
    }

    @Test
    public void timeRunningOutEndsTheGame() {
        idle(3600);
        Button right = option(true);
        idle(11000);
        assertEquals(R.drawable.button_background_right, background(right));
        right.performClick();
        idle(2000);
        assertEquals("0", text(trueFalse, R.id.scoreTextView));
    }

    @Test
    public void continuePanelAsInTheOtherGames() {
        ScoredGame.playsThroughThePanel(home, trueFalse, this::tap, R.id.bestTrueFalseTextView,
                () -> GameManager.getInstance().getUserInfo().getBestScoreTrueFalse());
    }

    @Test
    public void leavingAndComingBackRestartsTheCountdown() {
        ScoredGame.leavingRestartsTheCountdown(game, this::tap);
    }
}
