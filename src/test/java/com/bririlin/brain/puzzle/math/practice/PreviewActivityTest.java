/*
 * Robolectric test of the long-multiplication preview, opened from the multiplication-table
 * screen. Digit cells 0 to 15 hold a two-digit top number, a two-digit bottom number, two partial
 * products and their sum. The test reads the cells as numbers, lets 10 seconds pass, and checks
 * the worked result. It then presses next and checks a second round.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.view.View;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bririlin.brain.puzzle.math.practice.PracticeActivityTest.idle;
import static com.bririlin.brain.puzzle.math.practice.PracticeActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void cleanStart() throws Exception {
        AppRun.reset();
    }

    /**
     * Cell order: 0–1 top number, 2–3 bottom number, 4–7 units partial product, 8–11 tens partial
     * product, 12–15 sum.
     */
    static final int[] DIGITS = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4,
            R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9, R.id.digit_10,
            R.id.digit_11, R.id.digit_12, R.id.digit_13, R.id.digit_14, R.id.digit_15};

    /** The number written in digit cells from..to, "" while they are empty. */
    static String cells(PreviewActivity p, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i <= to; i++) s.append(text(p, DIGITS[i]));
        // Parsing drops leading zeros, so cells "0", "3", "5", "0" read as "350".
        return s.length() == 0 ? "" : Integer.parseInt(s.toString()) + "";
    }

    @Test
    public void fillsPartialProductsAndSumThenStartsAgain() throws Exception {
        HomeActivity home = AppRun.home().get();
        MultiplicationTableActivity tables = AppRun.<MultiplicationTableActivity>open(home, R.id.multiplicationTableLayout).get();
        tables.findViewById(R.id.preview).performClick();
        PreviewActivity preview = AppRun.<PreviewActivity>start(tables).get();

        for (int round = 0; round < 2; round++) {
            int top = Integer.parseInt(cells(preview, 0, 1)), bottom = Integer.parseInt(cells(preview, 2, 3));
            assertEquals("", cells(preview, 4, 15));
            // Before the products are filled, the divider is GONE, and it is VISIBLE once the sum
            // appears.
            assertEquals(View.GONE, preview.findViewById(R.id.divider).getVisibility());
            idle(10000);
            // For 23 × 47, the units line is 23 × 7 = 161, the tens line is 23 × 40 = 920, and the
            // sum is 1081.
            assertEquals(top * (bottom % 10) + "", cells(preview, 4, 7));
            assertEquals(top * (bottom / 10 * 10) + "", cells(preview, 8, 11));
            assertEquals(top * bottom + "", cells(preview, 12, 15));
            assertEquals("+", text(preview, R.id.addTextView));
            assertEquals(View.VISIBLE, preview.findViewById(R.id.divider).getVisibility());
            preview.findViewById(R.id.nextPreview).performClick();
        }
    }
}
