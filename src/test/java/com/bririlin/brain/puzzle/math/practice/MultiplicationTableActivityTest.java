/*
 * Robolectric test that opens the multiplication-table screen from home and checks its layout:
 * tables 1 to 50 appear as 25 rows of two cards, each card lists ten equations, and the preview
 * button starts PreviewActivity.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiplicationTableActivityTest {

    @Before
    public void cleanStart() throws Exception {
        AppRun.reset();
    }

    @Test
    public void tablesOneToFiftyInTwoCardRowsThenPreview() throws Exception {
        HomeActivity home = AppRun.home().get();
        MultiplicationTableActivity tables =
                AppRun.<MultiplicationTableActivity>open(home, R.id.multiplicationTableLayout).get();
        ViewGroup rows = tables.findViewById(R.id.multiplicationTableLayout);
        assertEquals(25, rows.getChildCount());
        for (int n = 1; n <= 50; n++) {
            // Table n sits in row (n - 1) / 2 at position (n - 1) % 2. For n = 8 that is row 3,
            // second card.
            ViewGroup row = (ViewGroup) rows.getChildAt((n - 1) / 2);
            assertEquals(2, row.getChildCount());
            String card = ((TextView) ((ViewGroup) row.getChildAt((n - 1) % 2)).getChildAt(0)).getText().toString();
            // Splitting on " = " gives one more piece than there are equations, so 10 means
            // exactly ten equations per card. Of those lines, only the heading and the n x 10 line
            // are checked by content.
            assertEquals(10, card.split(" = ").length - 1);
            assertTrue(card, card.startsWith("      x" + n + System.lineSeparator()) && card.contains(n + " x 10 = " + n * 10));
        }
        tables.findViewById(R.id.preview).performClick();
        assertEquals(PreviewActivity.class.getName(),
                shadowOf(tables).getNextStartedActivity().getComponent().getClassName());
    }
}
