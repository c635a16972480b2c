/*
 * Builds TrainOfThoughtActivity directly with Robolectric, without going through the home screen.
 * It then checks that the first child of the content root's first view is the TRAIN OF THOUGHT
 * title.
 */
package com.bririlin.brain.puzzle.math.trainofthought;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririlin.brain.puzzle.math.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrainOfThoughtActivityTest {

    @Before
    public void cleanStart() throws Exception {
        AppRun.reset();
    }

    @Test
    public void theScreenOpensWithItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainOfThoughtActivity.class);
        TrainOfThoughtActivity screen = Robolectric.buildActivity(TrainOfThoughtActivity.class, intent).setup().get();

        ViewGroup content = screen.findViewById(android.R.id.content);
        // The title must be the first child of the layout's root view group, so reordering that
        // layout breaks this check.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("TRAIN OF THOUGHT", title.getText().toString());
    }
}
