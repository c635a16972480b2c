/*
 * Robolectric tests of the classic sum puzzle: a square of numbers framed by goal cells on all
 * four sides, solved by swapping two cells at a time until every line sums to its goal. The tests
 * drive the activity through taps and back presses and read the board as an (n+2)×(n+2) grid of
 * TextViews, goals in the outer rows and columns. The random solution is read by reflection from
 * the private field originalMat, so arrange() can swap its values into place row by row. A swap
 * lands only after a fade, which is why the helpers idle 1000 ms after each pair of taps, and
 * wins, saved boards and hints are read from the profile held by GameManager.
 */
package com.bririlin.brain.puzzle.math.perplexed;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.brain.puzzle.math.AppRun;
import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.GameManager;
import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.SoundEffects;
import com.bririlin.brain.puzzle.math.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicPuzzleActivityTest {

    private ActivityController<ClassicPuzzleActivity> controller;
    private ClassicPuzzleActivity puzzle;

    @Before
    public void openPuzzle() throws Exception {
        // The app state is reset before the activity is built, so each test starts from the same
        // profile.
        AppRun.reset();
        puzzle = start();
    }

    private ClassicPuzzleActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassicPuzzleActivity.class);
        // setup() takes the activity through create, start and resume; the controller is kept so a
        // test can destroy it and build a new one.
        controller = Robolectric.buildActivity(ClassicPuzzleActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Moves the main looper's clock on by ms and runs the tasks due in that span, such as the swap
     * fade and the delayed dialog.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The drawable resource the view's background was last set from, compared against R.drawable
     * ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int number(TextView view) {
        return Integer.parseInt(view.getText().toString());
    }

    private UserInfo user() {
        return GameManager.getInstance().getUserInfo();
    }

    private void tap(int id) {
        puzzle.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) puzzle.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return puzzle.findViewById(id).getVisibility();
    }

    /**
     * Children of leaderboardView act as the action bar: the tests use index 0 to restart and
     * index 1 to undo.
     */
    private View bar(int index) {
        return ((ViewGroup) puzzle.findViewById(R.id.leaderboardView)).getChildAt(index);
    }

    private TextView cell(int row, int column) {
        return cell(R.id.gridLinearLayout, row, column);
    }

    /**
     * Rows are children of the layout and cells children of the rows, so on the main grid play
     * cells run from 1 to n and 0 and n+1 are goals.
     */
    private TextView cell(int layout, int row, int column) {
        ViewGroup grid = puzzle.findViewById(layout);
        return (TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
    }

    /**
     * Row count minus the two goal rows, e.g. 10 rows on an 8×8 board gives 8.
     */
    private int size() {
        return ((ViewGroup) puzzle.findViewById(R.id.gridLinearLayout)).getChildCount() - 2;
    }

    /**
     * Goals and corners included, each value followed by a comma, so two strings match only when
     * every cell shows the same text.
     */
    private String board() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < size() + 2; i++)
            for (int j = 0; j < size() + 2; j++) all.append(cell(i, j).getText()).append(',');
        return all.toString();
    }

    /**
     * p walks play cells row by row: on 3×3, p = 4 is cell(2, 2); a cell with a different value is
     * needed because swapping equal values would leave the board unchanged.
     */
    private TextView otherThan(TextView first) {
        for (int p = 0; p < size() * size(); p++) {
            TextView other = cell(p / size() + 1, p % size() + 1);
            if (!other.getText().equals(first.getText())) return other;
        }
        throw new AssertionError("every cell holds " + first.getText());
    }

    private static void swap(TextView first, TextView second) {
        first.performClick();
        second.performClick();
        // The 1 s wait covers the fade, after which the two values have changed places.
        idle(1000);
    }

    /** The board the puzzle was drawn from: random, so read from the activity. */
    private int[][] solution() throws Exception {
        // The test depends on this private field's name; the value is the solved board, indexed
        // from 0 without goal cells.
        Field field = ClassicPuzzleActivity.class.getDeclaredField("originalMat");
        field.setAccessible(true);
        return (int[][]) field.get(puzzle);
    }

    /** Swaps the solution's values into the first `count` cells, row by row. */
    private void arrange(int count) throws Exception {
        int[][] solution = solution();
        // Greedy ordering: for each position p, the first cell at or after p holding the
        // solution's value is swapped into p, and earlier positions are already final so the
        // search starts at p; on 3×3, p = 4 wants solution[1][1] at cell(2, 2).
        int n = size();
        for (int p = 0; p < count; p++) {
            String wanted = "" + solution[p / n][p % n];
            for (int q = p; q < n * n; q++) {
                TextView from = cell(q / n + 1, q % n + 1);
                if (!from.getText().toString().equals(wanted)) continue;
                // q equal to p means the value is already in place and no swap is made; if no cell
                // matches, the position is left as it is.
                if (q > p) swap(cell(p / n + 1, p % n + 1), from);
                break;
            }
        }
    }

    @Test
    public void pickingARangeMarksItAndShowsItsWins() {
        // Wins are kept per range index and grid size; tvNumberRange2 is index 1, so its 4×4 win
        // is hidden until that range is picked.
        user().setWin(1, 4);
        assertEquals("Win 0", text(R.id.winTextView4));

        tap(R.id.tvNumberRange2);

        assertEquals(R.drawable.circle_selected, background(puzzle.findViewById(R.id.tvNumberRange2)));
        assertEquals(R.drawable.circle_indicator, background(puzzle.findViewById(R.id.tvNumberRange1)));
        assertEquals("Win 1", text(R.id.winTextView4));
        assertEquals("Win 0", text(R.id.winTextView3));
    }

    @Test
    public void pickingAGridBuildsTheBoardWithGoalsOnAllFourSides() {
        tap(R.id.grid8);

        assertEquals(View.GONE, visibility(R.id.gridOptionLayout));
        assertEquals(View.VISIBLE, visibility(R.id.leaderboardView));
        assertEquals("8 X 8", text(R.id.selectedGridTextView));
        assertEquals(8, size());
        assertEquals("", cell(0, 0).getText().toString());
        int cells = 0, rowGoals = 0, columnGoals = 0;
        for (int i = 1; i <= 8; i++) {
            // Each row goal appears at both ends of its row, and each column goal at the top and
            // bottom.
            assertEquals(cell(i, 0).getText(), cell(i, 9).getText());
            assertEquals(cell(0, i).getText(), cell(9, i).getText());
            rowGoals += number(cell(i, 0));
            columnGoals += number(cell(0, i));
            for (int j = 1; j <= 8; j++) {
                int value = number(cell(i, j));
                // Every cell of the default range holds a value from 2 to 10 inclusive.
                assertTrue("1 - 9 gave " + value, value >= 2 && value <= 10);
                cells += value;
            }
        }
        // Row goals and column goals must each total the sum of all shown cells, which holds when
        // the board holds the solution's values in another order.
        assertEquals(cells, rowGoals);
        assertEquals(cells, columnGoals);
    }

    @Test
    public void tappingTwoCellsSwapsThemAfterTheFadeAndOneCellTwiceDeselectsIt() {
        tap(R.id.grid3);
        TextView first = cell(1, 1), second = otherThan(first);
        String a = first.getText().toString(), b = second.getText().toString();

        first.performClick();
        assertEquals(R.drawable.circle_selected, background(first));
        // A second tap on the same cell clears its selection.
        first.performClick();
        assertEquals(R.drawable.circle_indicator, background(first));

        first.performClick();
        second.performClick();
        // Right after the second tap the first cell still shows its old value; only after the fade
        // do the two swap.
        assertEquals(a, first.getText().toString());
        idle(1000);
        assertEquals(b, first.getText().toString());
        assertEquals(a, second.getText().toString());
    }

    @Test
    public void soundOffInSettingsSilencesTheSwap() throws Exception {
        // The singleton's private SoundPool is reached by reflection so Robolectric's shadow can
        // report which sounds were played; clearPlayed drops anything played earlier.
        Field field = SoundEffects.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) field.get(SoundEffects.getInstance()));
        sounds.clearPlayed();
        tap(R.id.grid3);

        // With the static sound flag off, neither the tap sound nor the swap sound is played.
        GameInfo.SOUND = false;
        swap(cell(1, 1), otherThan(cell(1, 1)));
        assertFalse(sounds.wasResourcePlayed(R.raw.cell_tap));
        assertFalse(sounds.wasResourcePlayed(R.raw.swap));

        GameInfo.SOUND = true;
        swap(cell(1, 1), otherThan(cell(1, 1)));
        assertTrue(sounds.wasResourcePlayed(R.raw.swap));
    }

    @Test
    public void undoSwapsTheLastPairBack() {
        tap(R.id.grid3);
        String start = board();
        // Undo with no swaps made leaves the board unchanged.
        bar(1).performClick();
        idle(1000);
        assertEquals(start, board());

        TextView first = cell(2, 2);
        swap(first, otherThan(first));
        String once = board();
        first = cell(3, 3);
        swap(first, otherThan(first));
        assertNotEquals(once, board());

        // Each undo reverts one swap, newest first: the first brings back the board after one
        // swap, the second the starting board.
        bar(1).performClick();
        idle(1000);
        assertEquals(once, board());
        bar(1).performClick();
        idle(1000);
        assertEquals(start, board());
    }

    @Test
    public void aLineMatchingItsGoalShowsTheSolvedLook() throws Exception {
        tap(R.id.grid4);
        // On 4×4, placing four values fills exactly the first row, so its goal must show as
        // solved.
        arrange(4);

        assertEquals(R.drawable.solved, background(cell(1, 0)));
        for (int k = 1; k <= 4; k++) {
            int row = 0, column = 0;
            for (int l = 1; l <= 4; l++) {
                row += number(cell(k, l));
                column += number(cell(l, k));
            }
            // Other lines can match their goals by chance, so each goal's expected look is worked
            // out from its current sum, and the mirrored goal must look the same.
            assertEquals(row == number(cell(k, 0)) ? R.drawable.solved : R.drawable.objective, background(cell(k, 0)));
            assertEquals(background(cell(k, 0)), background(cell(k, 5)));
            assertEquals(column == number(cell(0, k)) ? R.drawable.solved : R.drawable.objective, background(cell(0, k)));
            assertEquals(background(cell(0, k)), background(cell(5, k)));
        }
    }

    @Test
    public void theHintPanelRevealsACellOfTheSolutionAndSpendsAHint() throws Exception {
        tap(R.id.grid3);
        tap(R.id.buttonHint);
        assertEquals(View.VISIBLE, visibility(R.id.hintLayout));
        // A fresh profile starts with one hint.
        assertEquals("1", text(R.id.hintCountTextView));

        // Hint grid indices match the solution's own 0-based indices, with no goal border as on
        // the main grid.
        TextView hint = cell(R.id.hintGridLayout, 1, 2);
        assertEquals("?", hint.getText().toString());
        hint.performClick();
        assertEquals("" + solution()[1][2], hint.getText().toString());
        assertEquals("0", text(R.id.hintCountTextView));

        // With no hints left, a hidden cell stays "?" and a dialog offers a video instead; its No
        // button closes it.
        cell(R.id.hintGridLayout, 0, 0).performClick();
        assertEquals("?", cell(R.id.hintGridLayout, 0, 0).getText().toString());
        Dialog watchVideo = ShadowDialog.getLatestDialog();
        assertTrue(watchVideo.isShowing());
        watchVideo.findViewById(R.id.buttonNo).performClick();
        assertFalse(watchVideo.isShowing());

        // The hint button toggles the panel, so a second tap hides it.
        tap(R.id.buttonHint);
        assertEquals(View.GONE, visibility(R.id.hintLayout));
    }

    @Test
    public void backMidPuzzleSavesItAndTheSamePickResumesItWithSwapsAndHints() {
        tap(R.id.tvNumberRange2);
        tap(R.id.grid4);
        TextView first = cell(1, 1);
        swap(first, otherThan(first));
        tap(R.id.buttonHint);
        cell(R.id.hintGridLayout, 2, 3).performClick();
        String board = board(), revealed = cell(R.id.hintGridLayout, 2, 3).getText().toString();

        // Back mid-puzzle saves the board and the revealed hint under the picked range and size,
        // and returns to the grid options.
        puzzle.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.gridOptionLayout));
        assertEquals(View.GONE, visibility(R.id.hintLayout));

        // The profile file is what the next start reads.
        GameManager.getInstance().setUserInfo(null);
        // With the in-memory profile dropped, home is built again before the puzzle, so the saved
        // board can only come from what back stored.
        AppRun.home();
        puzzle = start();
        tap(R.id.grid4);
        // The default range at the same size gives a new board, so the save belongs to range 2
        // only.
        assertNotEquals(board, board());
        puzzle.onBackPressed();
        tap(R.id.tvNumberRange2);
        tap(R.id.grid4);

        // Picking range 2 and 4×4 again brings back the board, the revealed cell and the spent
        // hint.
        assertEquals(board, board());
        assertEquals(revealed, cell(R.id.hintGridLayout, 2, 3).getText().toString());
        assertEquals("0", text(R.id.hintCountTextView));
    }

    @Test
    public void solvingEveryLineCountsAWinShowsThePanelAndDropsTheSavedBoard() throws Exception {
        tap(R.id.tvNumberRange3);
        tap(R.id.grid4);
        puzzle.onBackPressed();
        // Range 3 is index 2; back stores this 4×4 board under that range and size.
        assertNotNull(user().getClassicPuzzle(2, 4, 4));
        // Picking the same grid again loads the saved board, which arrange then solves.
        tap(R.id.grid4);

        arrange(16);

        // The win is counted and the saved board dropped as soon as the last line matches, while
        // the solved panel appears only after 3 s.
        assertEquals(1, user().getWin(2, 4));
        assertEquals("Win 1", text(R.id.winTextView4));
        assertNull(user().getClassicPuzzle(2, 4, 4));
        assertEquals(View.GONE, visibility(R.id.puzzleSolvedLayout));
        idle(3000);
        assertEquals(View.VISIBLE, visibility(R.id.puzzleSolvedLayout));

        // A solved board takes no more swaps or undos, and leaving it saves nothing.
        String solved = board();
        swap(cell(1, 1), otherThan(cell(1, 1)));
        bar(1).performClick();
        idle(1000);
        assertEquals(solved, board());
        puzzle.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.gridOptionLayout));
        assertNull(user().getClassicPuzzle(2, 4, 4));
        puzzle.onBackPressed();
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void aBoardClosedOnItsWinPanelIsNotWonAgain() throws Exception {
        tap(R.id.grid3);
        arrange(9);
        assertEquals(1, user().getWin(0, 3));
        idle(3000);
        assertEquals(View.VISIBLE, visibility(R.id.puzzleSolvedLayout));
        String solved = board();
        // The activity is destroyed while its win panel shows, then a new one is built over the
        // same profile.
        controller.pause().stop().destroy();

        puzzle = start();
        tap(R.id.grid3);
        idle(3000);

        // The new pick gets a fresh board, counts no second win and shows no panel.
        assertNotEquals(solved, board());
        assertEquals(1, user().getWin(0, 3));
        assertEquals(View.GONE, visibility(R.id.puzzleSolvedLayout));
    }

    @Test
    public void restartMakesANewBoard() {
        tap(R.id.grid3);
        String first = board();

        bar(0).performClick();

        assertNotEquals(first, board());
        // The new board comes with the hint count at 1.
        assertEquals("1", text(R.id.hintCountTextView));

        // A board saved by back and picked again is restarted too, not loaded back.
        String saved = board();
        puzzle.onBackPressed();
        tap(R.id.grid3);
        // Back saved the board and picking the same grid loads it; restart then replaces it with a
        // new board.
        assertEquals(saved, board());
        bar(0).performClick();
        assertNotEquals(saved, board());
    }

    @Test
    public void theSaveProgressDialogShowsOnceFiveSecondsAfterAPick() {
        tap(R.id.grid3);
        // The dialog is posted about 5 s after a pick: none at 4.9 s, shown by 5.1 s.
        idle(4900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(200);
        Dialog saveProgress = ShadowDialog.getLatestDialog();
        assertTrue(saveProgress.isShowing());
        saveProgress.findViewById(R.id.buttonYes).performClick();
        assertFalse(saveProgress.isShowing());

        puzzle.onBackPressed();
        tap(R.id.grid5);
        idle(5100);
        // After it was answered once, a later pick shows no new dialog: the latest one is still
        // the same object.
        assertSame(saveProgress, ShadowDialog.getLatestDialog());
    }
}
