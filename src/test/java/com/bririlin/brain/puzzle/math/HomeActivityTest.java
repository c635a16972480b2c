/*
 * Drives the home screen from a state cleared by AppRun.reset before each test. It covers the
 * profile display and splash on a first start, settings and flags that must come back after a
 * simulated restart, the intents its tiles and rate dialog start, and the sign-in, leaderboard and
 * achievement flow. Checks read the intents the home activity started through its Robolectric
 * shadow, popping one per click.
 */
package com.bririlin.brain.puzzle.math;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.bririlin.brain.puzzle.math.Chalkboard.ChalkboardActivity;
import com.bririlin.brain.puzzle.math.mcq.MCQActivity;
import com.bririlin.brain.puzzle.math.perplexed.ClassicPuzzleActivity;
import com.bririlin.brain.puzzle.math.practice.MultiplicationTableActivity;
import com.bririlin.brain.puzzle.math.practice.PracticeChooserActivity;
import com.bririlin.brain.puzzle.math.quickmath.QuickMathActivity;
import com.bririlin.brain.puzzle.math.thinkfast.ThinkFastActivity;
import com.bririlin.brain.puzzle.math.truefalse.TrueFalseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void cleanStart() throws Exception {
        // Statics outlive each test, so without this the profile, sound flags and signed-in
        // account of one test would leak into the next.
        AppRun.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock in a single jump, unlike AppRun.idle's 100 ms steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Closes the home screen and starts the app again in a new process, as a player does. */
    private static HomeActivity restart(ActivityController<HomeActivity> home) throws Exception {
        // Destroying lets the app write what it saves on stop; reset then clears the statics as a
        // new process would, so whatever the new home screen shows must have been read back from
        // storage.
        home.pause().stop().destroy();
        AppRun.reset();
        return AppRun.home().get();
    }

    @Test
    public void firstStartShowsNewbieThenTheBottomPanel() {
        HomeActivity home = AppRun.home().get();

        // After reset the profile is a fresh UserInfo, so the screen shows the starting name,
        // level 1 and 0 of 200 XP, with the splash covering the bottom panel.
        assertEquals("Newbie", text(home, R.id.displayNameTextView));
        assertEquals("Level 1", text(home, R.id.levelTextView));
        assertEquals("0 / 200", text(home, R.id.progressTextView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bottomPanelLayout).getVisibility());

        // 3 s is enough for the splash to give way to the bottom panel.
        idle(3000);

        assertEquals(View.GONE, home.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottomPanelLayout).getVisibility());
    }

    @Test
    public void profileIsKeptAcrossRestarts() throws Exception {
        ActivityController<HomeActivity> home = AppRun.home();
        // 250 XP passes the first level's 200, so after the restart the screen shows level 2 and
        // the next goal of 500.
        GameManager.getInstance().getUserInfo().setXperiences(250);
        GameManager.getInstance().getUserInfo().setTotalDiamonds(30);

        HomeActivity again = restart(home);

        assertEquals("Level 2", text(again, R.id.levelTextView));
        assertEquals("250 / 500", text(again, R.id.progressTextView));
        assertEquals("30", text(again, R.id.totalDiamondTextView));
    }

    @Test
    public void settingsScreenChangesAndKeepsSoundAndVibration() throws Exception {
        ActivityController<HomeActivity> home = AppRun.home();
        // Set before the settings screen opens, so the vibration switch must start unchecked from
        // the static while sound starts checked from reset.
        GameInfo.VIBRATION = false;
        Activity settings = AppRun.open(home.get(), R.id.settingsLayout).get();
        assertEquals(SettingsActivity.class, settings.getClass());
        Switch sound = settings.findViewById(R.id.soundSwitch);
        Switch vibration = settings.findViewById(R.id.vibrationSwitch);
        assertTrue(sound.isChecked());
        assertFalse(vibration.isChecked());

        // Each click toggles a switch, which writes through to GameInfo at once.
        sound.performClick();
        vibration.performClick();
        assertFalse(GameInfo.SOUND);
        assertTrue(GameInfo.VIBRATION);

        // reset puts both flags back to true, so false and true here can only come from the saved
        // settings.
        restart(home);
        assertFalse(GameInfo.SOUND);
        assertTrue(GameInfo.VIBRATION);
    }

    @Test
    public void puzzleKeepsDidYouKnowAcrossRestarts() throws Exception {
        ActivityController<ClassicPuzzleActivity> puzzle = Robolectric.buildActivity(ClassicPuzzleActivity.class).setup();
        // Set while the puzzle screen runs; reset turns it back to false, so the true read after a
        // new puzzle screen starts was saved and restored by that screen.
        GameInfo.DID_YOU_KNOW = true;
        puzzle.pause().stop().destroy();
        AppRun.reset();

        Robolectric.buildActivity(ClassicPuzzleActivity.class).setup();

        assertTrue(GameInfo.DID_YOU_KNOW);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        HomeActivity home = AppRun.home().get();
        // tiles[i] must open screens[i]; getNextStartedActivity removes the intent it returns, so
        // each check sees only the intent of its own click.
        int[] tiles = {R.id.practiceLayout, R.id.thinkFastLayout, R.id.quickMathLayout, R.id.mcqLayout,
                R.id.multiplicationTableLayout, R.id.trueFalseLayout, R.id.thoughtEngineLayout, R.id.settingsLayout};
        Class<?>[] screens = {PracticeChooserActivity.class, ThinkFastActivity.class, QuickMathActivity.class,
                MCQActivity.class, MultiplicationTableActivity.class, TrueFalseActivity.class,
                ChalkboardActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // These two tiles open store pages through ACTION_VIEW intents instead of screens of this
        // app.
        home.findViewById(R.id.puzzleLayout).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("?id=com.quarkart.brain.puzzle.perplexed.free"));
        home.findViewById(R.id.colorLayout).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().endsWith("?id=com.bririlin.casual.smashhit.colorsmash"));

        // Signed out, shop and achievements start nothing; the 100 ms lets any posted work run
        // before the check.
        home.findViewById(R.id.shopLayout).performClick();
        home.findViewById(R.id.achievementLayout).performClick();
        idle(100);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateDialogOpensTheStoreOrJustCloses() {
        HomeActivity home = AppRun.home().get();
        // Waits out the splash before using the rate button.
        idle(3000);

        home.findViewById(R.id.rateButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Declining closes the dialog and starts no intent.
        dialog.findViewById(R.id.buttonNo).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.rateButton).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Each click builds a new dialog rather than showing the old one again.
        assertNotSame(dialog, second);
        second.findViewById(R.id.buttonRate).performClick();
        assertFalse(second.isShowing());
        // Rating closes the dialog and opens the store page for the app's own package id.
        assertEquals("market://details?id=com.bririlin.brain.puzzle.math",
                shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void signInThroughALeaderboardButtonThenOpenTheLeaderboard() {
        ActivityController<HomeActivity> controller = AppRun.home();
        HomeActivity home = controller.get();
        idle(100);

        // Signed out, a leaderboard button starts Google sign-in first; a cancelled result shows a
        // toast and leaves the player signed out.
        home.findViewById(R.id.mcqLeaderboard).performClick();
        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.SIGN_IN", signIn.getAction());
        shadowOf(home).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals("SignIn failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(GameInfo.isSignedIn(home));

        home.findViewById(R.id.mcqLeaderboard).performClick();
        signIn = shadowOf(home).getNextStartedActivity();
        // A successful result carrying an account name puts that name on the home screen once
        // posted work has run.
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("authAccount", "Ada"));
        idle(100);
        assertEquals("Ada", text(home, R.id.displayNameTextView));

        // Signed in, the same button starts the MCQ leaderboard, named by the extra that holds the
        // leaderboard id resource.
        home.findViewById(R.id.mcqLeaderboard).performClick();
        idle(100);
        Intent leaderboard = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.leaderboard_mcq), leaderboard.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        // Achievements, which started nothing while signed out, now start an activity.
        home.findViewById(R.id.achievementLayout).performClick();
        idle(100);
        assertTrue(shadowOf(home).getNextStartedActivity() != null);
    }

    @Test
    public void bestScorePastAThresholdUnlocksItsAchievementOnce() {
        ActivityController<HomeActivity> controller = AppRun.home();
        HomeActivity home = controller.get();
        // Signs in through the Quick Math leaderboard button, as the previous test does for MCQ.
        home.findViewById(R.id.quickMathLeaderBoard).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "Ada"));
        idle(100);
        UserInfo user = GameManager.getInstance().getUserInfo();
        // A best Quick Math score of 50 crosses an achievement threshold, which is checked when
        // the home screen resumes.
        user.setBestScoreQuickMath(50);

        controller.pause().resume();

        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // The dialog names the achievement and has already added its 25 diamonds to the fresh
        // profile's 0 before Collect is tapped.
        assertEquals("JOURNEY MAN", ((TextView) unlock.findViewById(R.id.textView5)).getText().toString());
        assertEquals(25, user.getTotalDiamonds());
        unlock.findViewById(R.id.buttonCollect).performClick();
        assertFalse(unlock.isShowing());

        // A second resume shows no new dialog and pays nothing more, so the achievement is granted
        // once.
        controller.pause().resume();
        assertEquals(unlock, ShadowDialog.getLatestDialog());
        assertEquals(25, user.getTotalDiamonds());
    }
}
