package com.bririlin.brain.puzzle.math;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a player does: a clean profile, the home screen, and the screens its taps start.
 * The app keeps its state in statics, which outlive a Robolectric test, so each test starts with
 * reset().
 */
public final class AppRun {

    private AppRun() {
    }

    public static void reset() throws Exception {
        GameManager.getInstance().setUserInfo(null);
        GameInfo.SOUND = true;
        GameInfo.VIBRATION = true;
        GameInfo.DID_YOU_KNOW = false;
        GameInfo.MATRIX = "SOLVED";
        Field account = GoogleSignIn.class.getDeclaredField("lastSignedInAccount");
        account.setAccessible(true);
        account.set(null, null);
    }

    public static ActivityController<HomeActivity> home() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Taps the view with this id on the home screen and builds the screen that the tap started. */
    public static <T extends Activity> ActivityController<T> open(HomeActivity home, int tileId) throws Exception {
        View tile = home.findViewById(tileId);
        tile.performClick();
        return start(home);
    }

    /** Builds the screen that this activity last started, from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Lets time pass in steps of at most 100 ms, as a device's frames would come between them (one
     * long jump would hold the timers' messages behind a frame until its end).
     */
    public static void idle(long ms) {
        for (long step; ms > 0; ms -= step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step = Math.min(ms, 100)));
    }

    /** a op b, with the operators as the games show them. */
    public static int apply(char op, int a, int b) {
        switch (op) {
            case '+': return a + b;
            case '-': return a - b;
            case '\u00D7': return a * b;
            default: return a / b;
        }
    }
}
