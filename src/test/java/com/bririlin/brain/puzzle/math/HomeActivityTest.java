package com.bririlin.brain.puzzle.math;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void cleanStart() throws Exception {
        AppRun.reset();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsNewbieThenTheBottomPanel() {
        HomeActivity home = AppRun.home().get();

        assertEquals("Newbie", text(home, R.id.displayNameTextView));
        assertEquals("Level 1", text(home, R.id.levelTextView));
        assertEquals("0 / 200", text(home, R.id.progressTextView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bottomPanelLayout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertEquals(View.GONE, home.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottomPanelLayout).getVisibility());
    }
}
