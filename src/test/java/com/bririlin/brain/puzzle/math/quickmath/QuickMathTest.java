/*
 * Quick Math test that supplies the overrides NumberPadGame asks for: the home tile, the
 * best-score getter and view, which circles count, and how circles move. Circles start above the
 * screen and drop straight down, and only one with y above 0 can be scored. The number range grows
 * from 15 to 16 once play time passes 20000 ms.
 */
package com.bririlin.brain.puzzle.math.quickmath;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.NumberPadGame;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuickMathTest extends NumberPadGame {

    @Override
    protected int tile() {
        return R.id.quickMathLayout;
    }

    @Override
    protected long bestScore() {
        return profile().getBestScoreQuickMath();
    }

    @Override
    protected int homeBestId() {
        return R.id.bestQuickMathTextView;
    }

    @Override
    protected boolean scorable(Circle c) {
        return c.y > 0;
    }

    @Override
    protected void checkMotion(List<Circle> first) {
        List<Circle> next = frame();
        for (int i = 0; i < first.size(); i++) {
            assertTrue(first.get(i).y < 0);
            assertEquals(first.get(i).x, next.get(i).x, 0);
            assertEquals(first.get(i).y + 0.75f * GameInfo.SCREEN_DENSITY, next.get(i).y, 0.001);
        }
    }

    @Test
    public void scoresOnlyCirclesAlreadyOnScreen() {
        List<Circle> circles = countDown();
        int number = circles.get(0).answer();
        answer(number);
        assertEquals("0", text(R.id.textViewScore));
        // Steps frames until the first circle is below the top edge; after that the same answer
        // scores.
        while (frame().get(0).y <= 0)
            ;
        answer(number);
        assertEquals("1", text(R.id.textViewScore));
        assertEquals(String.valueOf(number), frame().get(0).text);
    }

    @Test
    public void rangeGrowsByOneAfterTwentySecondsOfPlay() throws Exception {
        countDown();
        assertEquals(15, SceneViewQuickMath.NUMBER_RANGE);
        run.pause();
        Thread.sleep(50);
        // While the run is paused, milliseconds on the scene view is set by reflection, so the
        // next frame sees exactly 20000 ms and then 20010 ms. Only the latter raises the range.
        field("milliseconds").setLong(game.findViewById(R.id.scene_view), 20000);
        frame();
        assertEquals(15, SceneViewQuickMath.NUMBER_RANGE);
        field("milliseconds").setLong(game.findViewById(R.id.scene_view), 20010);
        frame();
        assertEquals(16, SceneViewQuickMath.NUMBER_RANGE);
        // After the bump, clock() reports 0.
        assertEquals(0, clock());
    }
}
