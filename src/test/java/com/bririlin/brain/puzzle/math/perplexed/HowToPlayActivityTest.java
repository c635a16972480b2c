/*
 * Robolectric tests of the five-step tutorial opened from the classic puzzle's grid options. A
 * step moves on by the right button or by a left swipe, which is sent straight to the main
 * layout's touch listener as down, move and up events. Steps 3 and 5 hide the right button and
 * ignore swipes until their swap is made on a fixed 3×3 board framed by goals; swaps then land
 * after the fade, so the swap helper idles 1200 ms. The last swap solves every goal and turns the
 * right button into PLAY, which closes the tutorial.
 */
package com.bririlin.brain.puzzle.math.perplexed;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayActivityTest {

    private HowToPlayActivity tutorial;

    /** Opens the tutorial from the puzzle's how-to-play entry, the last item of the grid options. */
    @Before
    public void openFromThePuzzle() throws Exception {
        AppRun.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassicPuzzleActivity.class);
        ClassicPuzzleActivity puzzle = Robolectric.buildActivity(ClassicPuzzleActivity.class, intent).setup().get();
        // The options row is the first child of gridOptionLayout, and its last child is the
        // how-to-play entry; the grid options stay shown behind the tutorial.
        ViewGroup options = (ViewGroup) ((ViewGroup) puzzle.findViewById(R.id.gridOptionLayout)).getChildAt(0);
        options.getChildAt(options.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.gridOptionLayout).getVisibility());
        // AppRun.start builds the activity that the puzzle's tap started; the 100 ms idle lets its
        // first posted work run.
        tutorial = AppRun.<HowToPlayActivity>start(puzzle).get();
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private TextView cell(int row, int column) {
        ViewGroup grid = tutorial.findViewById(R.id.gridLinearLayout);
        return (TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
    }

    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private String text() {
        return ((TextView) tutorial.findViewById(R.id.howToTextView)).getText().toString();
    }

    private void swipeLeft() {
        View main = tutorial.findViewById(R.id.mainLayout);
        // The listener is taken from the shadow and called directly, not dispatched through the
        // view tree.
        View.OnTouchListener listener = shadowOf(main).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // x moves 300, 200, then 50 at a fixed y of 200, 50 ms apart: a 250 px leftward drag.
        listener.onTouch(main, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        listener.onTouch(main, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        listener.onTouch(main, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    private void swap(int row1, int column1, String value1, int row2, int column2, String value2) {
        // Both cells are checked before tapping, so a change to the fixed board fails here rather
        // than later.
        assertEquals(value1, cell(row1, column1).getText().toString());
        assertEquals(value2, cell(row2, column2).getText().toString());
        cell(row1, column1).performClick();
        cell(row2, column2).performClick();
        // After 1200 ms the first cell must hold the second value, proving the swap landed.
        idle(1200);
        assertEquals(value2, cell(row1, column1).getText().toString());
    }

    private void step(int stepId) {
        // The current step's dot has the selected circle.
        assertEquals(R.drawable.circle_selected, background(tutorial.findViewById(stepId)));
    }

    @Test
    public void fiveStepsWaitForTheirSwapsAndEndWithEveryGoalSolved() {
        View right = tutorial.findViewById(R.id.rightButton);
        step(R.id.step1);
        right.performClick();
        step(R.id.step2);
        swipeLeft();
        step(R.id.step3);
        assertEquals(View.GONE, right.getVisibility());
        String asked = text();
        swipeLeft();
        // A swipe on a waiting step keeps its text, and step 4's dot stays unselected.
        assertEquals(asked, text());
        assertEquals(R.drawable.circle_indicator, background(tutorial.findViewById(R.id.step4)));

        // Swapping 10 and 3 solves the first row, after which the right button returns.
        swap(1, 1, "10", 2, 3, "3");
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(R.drawable.solved, background(cell(1, 0)));
        right.performClick();
        step(R.id.step4);
        swap(3, 1, "4", 2, 2, "2");
        // Step 4 needs its swap before the swipe; the swipe then reaches step 5, which hides the
        // right button again.
        swipeLeft();
        step(R.id.step5);
        assertEquals(View.GONE, right.getVisibility());
        swap(3, 3, "9", 3, 2, "5");

        // After the third swap every goal on all four sides is solved.
        for (int k = 1; k <= 3; k++) {
            assertEquals(R.drawable.solved, background(cell(k, 0)));
            assertEquals(R.drawable.solved, background(cell(k, 4)));
            assertEquals(R.drawable.solved, background(cell(0, k)));
            assertEquals(R.drawable.solved, background(cell(4, k)));
        }
        assertTrue(text().startsWith("Congratulations!"));
        assertEquals("PLAY", ((TextView) right).getText().toString());
        right.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theLeftButtonClosesItWhileAStepWaitsForItsSwap() {
        // Two right taps reach step 3, which hides the right button while it waits for its swap.
        tutorial.findViewById(R.id.rightButton).performClick();
        tutorial.findViewById(R.id.rightButton).performClick();
        assertEquals(View.GONE, tutorial.findViewById(R.id.rightButton).getVisibility());

        // The left button still closes the tutorial while a step waits.
        tutorial.findViewById(R.id.leftButton).performClick();

        assertTrue(tutorial.isFinishing());
    }
}
