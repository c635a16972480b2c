/*
 * Think Fast test on NumberPadGame, in which every circle is scorable. Five circles start from the
 * top middle and bounce off the side edges. Each 30 s of play adds a circle and widens the number
 * range by one. Continuing a lost game that had eight circles comes back with seven.
 */
package com.bririlin.brain.puzzle.math.thinkfast;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.NumberPadGame;
import com.bririlin.brain.puzzle.math.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ThinkFastTest extends NumberPadGame {

    @Override
    protected int tile() {
        return R.id.thinkFastLayout;
    }

    @Override
    protected long bestScore() {
        return profile().getBestScoreThinkFast();
    }

    @Override
    protected int homeBestId() {
        return R.id.bestThinkFastTextView;
    }

    @Override
    protected boolean scorable(Circle c) {
        return true;
    }

    /** Five circles set off from the top middle and bounce off the side edges. */
    @Override
    protected void checkMotion(List<Circle> first) {
        assertEquals(5, first.size());
        for (Circle c : first)
            assertEquals(GameInfo.SCREEN_WIDTH / 2f, c.x, 4);
        List<Circle> before = first, now = frame();
        // Steps up to 5000 frames, watching a three-frame window for each circle. The first
        // sideways turn found ends the check.
        for (int f = 0; f < 5000; f++) {
            List<Circle> next = frame();
            for (int i = 0; i < 5; i++) {
                Circle b = before.get(i), c = now.get(i), n = next.get(i);
                // A circle that went on falling and turned sideways did so at a side edge.
                if ((c.x - b.x) * (n.x - c.x) < 0 && b.y < c.y && c.y < n.y) {
                    // The turn counts as a bounce only if the circle, with radius r, overlaps the
                    // left or right edge.
                    assertTrue(c.x + c.r > GameInfo.SCREEN_WIDTH || c.x - c.r < 0);
                    return;
                }
            }
            before = now;
            now = next;
        }
        fail("no circle reached a side");
    }

    @Test
    public void aCircleMoreEveryThirtySecondsAndAtMostSevenAfterContinue() throws Exception {
        // The profile gets 50 diamonds before the game, for the continue at the end.
        profile().setTotalDiamonds(50);
        countDown();
        run.pause();
        Thread.sleep(50);
        for (int bump = 1; bump <= 3; bump++) {
            // Each round sets the scene clock to 30010 ms and steps one frame for the bump, then
            // one more to count. This gives 6, 7 and 8 circles and ranges 16, 17 and 18.
            field("milliseconds").setLong(game.findViewById(R.id.scene_view), 30010);
            frame();
            assertEquals(5 + bump, frame().size());
            assertEquals(15 + bump, SceneViewThinkFast.NUMBER_RANGE);
        }
        run.resume();
        loseTheGame();
        tap(R.id.continueButton);
        // Eight circles were in play before losing; after continuing there are seven.
        assertEquals(7, frame().size());
    }
}
