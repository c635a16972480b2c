/*
 * Runs a sum puzzle in which the numbers of a random square grid are shuffled and the player swaps
 * pairs of cells until every row and column adds up to the targets printed on all four sides.
 * OnNumberRangeSelected picks the number range and OnGridSelected picks the size; then
 * generatePuzzle builds the solution, its sums and a shuffled start board, or takes a saved board
 * from UserInfo, and lays out the board and the hint grid. Each pair of taps in onClick goes
 * through fadeInOutAnimation, which swaps the two texts and then calls checkToSeeIfGameSolved,
 * which ends in puzzleSolved once all lines match. currentStatus gates input throughout, and
 * onBackPressed and onDestroy write an unfinished board back into UserInfo and save UserInfo to a
 * private file as JSON.
 */
package com.bririlin.brain.puzzle.math.perplexed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.GameManager;
import com.bririlin.brain.puzzle.math.PuzzleData;
import com.bririlin.brain.puzzle.math.R;
import com.bririlin.brain.puzzle.math.SoundEffects;
import com.bririlin.brain.puzzle.math.UserInfo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ClassicPuzzleActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG="ClassicPuzzleActivity";
    /**
     * INACTIVE means the size menu is showing, CLASSIC means a board is in play, HINT means a
     * board is in play with the hint panel open, and SOLVED blocks cell taps and undo until back
     * is pressed.
     */
    private static enum PUZZLE_STATE{
        SOLVED, HINT, CLASSIC, INACTIVE
    }

    /**
     * Board views, (gridSize+2) square: row 0, row gridSize+1, column 0 and column gridSize+1 hold
     * the target sums and the four corners are blank, so cell (r, c) of the puzzle sits at
     * [r+1][c+1].
     */
    private TextView[][] textViews=null;
    /**
     * One "?" view per puzzle cell; a tapped view shows that cell's value from originalMat, the
     * solved arrangement.
     */
    private TextView[][] hintTextViews=null;
    /**
     * Side length of the square puzzle, set by OnGridSelected to 3 through 8, or overwritten from
     * a saved board.
     */
    private int gridSize=6;
    /**
     * Counts how many cells are picked for the pending swap; it goes 0, 1, 2 and onClick resets it
     * to 0 as soon as it passes 1.
     */
    private int clickCount=0;
    /**
     * Flat list of every solution value, shuffled once and then read back row by row into
     * shuffledMat.
     */
    private List<Integer> shuffled=null;
    /**
     * The two cells picked for the pending swap, in tap order.
     */
    private TextView[] textViewToChange=null;
    /**
     * Cell edge in dp before conversion to pixels; OnGridSelected sets it smaller for larger grids
     * so the board fits.
     */
    private int cellSize=32;
    /**
     * Row index into numberRange (0, 1 or 2), chosen by OnNumberRangeSelected and also used as the
     * key for wins and saved boards.
     */
    private int range=0;

    /**
     * Number of cell values the player may still reveal in the hint grid; a new puzzle starts with
     * 1.
     */
    private int hint=0;
    /**
     * Revealed hint cells as "row:column" strings, kept so a restored board can show them again.
     */
    private List<String> unlockedHintList =null;

    /**
     * Inclusive {min, max} bounds for each range index; generatePuzzle adds 1 to every value drawn
     * from them.
     */
    private int [][] numberRange={{1, 9}, {1, 19}, {-19, 19}};

    /**
     * Target sum of each solution row and column, shown on the board's border and compared by
     * checkToSeeIfGameSolved.
     */
    private int []rowSum=null;
    private int []columnSum=null;

    /**
     * Number of rows plus columns found matching during the latest check; 2 * gridSize means
     * solved.
     */
    private int cellSolvedCount=0;
    /**
     * Length 2 * gridSize: a 1 means that line matched at the last check, so its sound plays only
     * on the change from 0 to 1.
     */
    private int []cellSolvedFlag=null;

    /**
     * Swapped cells in pairs, oldest first, so the last two entries are always the latest swap
     * that undo reverses.
     */
    private List<TextView> allTheMoves=null;

    /**
     * Solved arrangement from which the target sums come and which the hint grid reveals.
     */
    private int [][]originalMat=null;
    /**
     * Start board shown to the player, a permutation of originalMat's values.
     */
    private int [][]shuffledMat=null;
    /**
     * True only until the first check of a new board, which keeps lines that already match at the
     * start from playing a sound.
     */
    private boolean firstTimeGenerated=true;
    private GameManager gameManager=null;
    private UserInfo userInfo=null;
    /**
     * Counts solved panels shown.
     */
    private int adCounter=0;
    private ClassicPuzzleActivity.PUZZLE_STATE currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.INACTIVE;

    /**
     * Screen size in pixels, used as the distance the slide-in animations start from off screen.
     */
    private int screenHeight=0;
    private int screenWidth=0;
    private float screenDensity=0.0f;
    /**
     * Sets up the size and range menu: fullscreen window, hidden play panels, menu buttons sliding
     * in, and win counts read for range 0 before any range is picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setNavigationBarColor only exists from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_classic_puzzle);

        // Screen metrics are read before the animations below, which start from off screen by
        // these distances.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;
        screenDensity=metrics.density;
        currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.INACTIVE;

        // The activity opens on the menu, so the solved panel and the board header stay hidden
        // until a puzzle starts.
        findViewById(R.id.puzzleSolvedLayout).setVisibility(View.GONE);
        findViewById(R.id.leaderboardView).setVisibility(View.GONE);

        // Win labels stay invisible until the matching grid button has slid into place; the
        // listener in startTranslateAnimation shows them.
        findViewById(R.id.winTextView3).setVisibility(View.INVISIBLE);
        findViewById(R.id.winTextView4).setVisibility(View.INVISIBLE);
        findViewById(R.id.winTextView5).setVisibility(View.INVISIBLE);
        findViewById(R.id.winTextView6).setVisibility(View.INVISIBLE);
        findViewById(R.id.winTextView7).setVisibility(View.INVISIBLE);
        findViewById(R.id.winTextView8).setVisibility(View.INVISIBLE);

        // Grid buttons come in from alternate sides: 3, 5 and 7 from the right, 4, 6 and 8 from
        // the left.
        startTranslateAnimation(findViewById(R.id.grid3), screenWidth, 0, 0, 0);
        startTranslateAnimation(findViewById(R.id.grid4), -screenWidth, 0, 0, 0);
        startTranslateAnimation(findViewById(R.id.grid5), screenWidth, 0, 0, 0);
        startTranslateAnimation(findViewById(R.id.grid6), -screenWidth, 0, 0, 0);
        startTranslateAnimation(findViewById(R.id.grid7), screenWidth, 0, 0, 0);
        startTranslateAnimation(findViewById(R.id.grid8), -screenWidth, 0, 0, 0);

        startScaleAnimation(findViewById(R.id.tvNumberRange1));
        startScaleAnimation(findViewById(R.id.tvNumberRange2));
        startScaleAnimation(findViewById(R.id.tvNumberRange3));
        // SoundEffects is set up here, before any tap can call playSound.
        SoundEffects.getInstance().init(this);
        // The stored flag wins over the default in GameInfo, so once the save-progress tip has
        // been shown it stays off on later launches.
        GameInfo.DID_YOU_KNOW = getPreferences(MODE_PRIVATE).getBoolean("DID_YOU_KNOW", GameInfo.DID_YOU_KNOW);

        // UserInfo is shared through the GameManager singleton; wins and saved boards are read
        // from and written to this one object.
        this.gameManager=GameManager.getInstance();
        this.userInfo=this.gameManager.getUserInfo();

        ((TextView)(findViewById(R.id.winTextView3))).setText(String.format("Win %d", this.userInfo.getWin(range, 3)));
        ((TextView)(findViewById(R.id.winTextView4))).setText(String.format("Win %d", this.userInfo.getWin(range, 4)));
        ((TextView)(findViewById(R.id.winTextView5))).setText(String.format("Win %d", this.userInfo.getWin(range, 5)));
        ((TextView)(findViewById(R.id.winTextView6))).setText(String.format("Win %d", this.userInfo.getWin(range, 6)));
        ((TextView)(findViewById(R.id.winTextView7))).setText(String.format("Win %d", this.userInfo.getWin(range, 7)));
        ((TextView)(findViewById(R.id.winTextView8))).setText(String.format("Win %d", this.userInfo.getWin(range, 8)));
    }

    /**
     * Slides a view by pixel offsets over one second; when the animation ends on one of the six
     * grid buttons, that button's win label appears.
     */
    public void startTranslateAnimation(final View view, int fromX, int toX, int fromY, int toY){

        Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);

        anim.setDuration(1000);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each check compares against a fixed button id, so board cells animated by this
                // same method match none of them and change nothing here.
                if(view.getId()==R.id.grid3) findViewById(R.id.winTextView3).setVisibility(View.VISIBLE);
                if(view.getId()==R.id.grid4) findViewById(R.id.winTextView4).setVisibility(View.VISIBLE);
                if(view.getId()==R.id.grid5) findViewById(R.id.winTextView5).setVisibility(View.VISIBLE);
                if(view.getId()==R.id.grid6) findViewById(R.id.winTextView6).setVisibility(View.VISIBLE);
                if(view.getId()==R.id.grid7) findViewById(R.id.winTextView7).setVisibility(View.VISIBLE);
                if(view.getId()==R.id.grid8) findViewById(R.id.winTextView8).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Grows a view from nothing to full size around its center over one second.
     */
    public void startScaleAnimation(final View view){

        Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A board in play (CLASSIC or HINT) is written to disk before the activity goes away; a
        // solved board is not, so the same grid gives a new puzzle.
        if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.CLASSIC || currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.HINT){
            storePuzzleData();
            save();
        }

        // The tip flag is written on every destroy, whatever the state; commit writes before
        // returning.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putBoolean("DID_YOU_KNOW", GameInfo.DID_YOU_KNOW);
        editor.commit();
    }

    /**
     * Turns dp into pixels with this app's display density, rounding to nearest: 30 dp at density
     * 2.0 gives 60.5, cut to 60.
     */
    private int getDeviceIndependentPixel(int dp){

        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Turns dp into pixels with the system display's dpi over the 160 dpi baseline: 44 dp at 480
     * dpi gives 44 * 3 = 132 pixels.
     */
    public static int convertDpToPixel(float dp) {
        return Math.round(dp * ((float)Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns a uniform random int from min to max inclusive, for example (1, 9) gives 1 through
     * 9, and reversed bounds are swapped first.
     */
    private int getRandomNumberInRange(int min, int max) {

        if (min > max) {
            return getRandomNumberInRange(max, min);
        }else if(min==max){
            // Equal bounds widen to a two-value range, so (5, 5) returns 5 or 6, not always 5.
            return getRandomNumberInRange(min, max+1);
        }
        // nextInt takes the count of values, max - min + 1, and the offset min shifts it back:
        // (-19, 19) draws from 39 values starting at -19.
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Resets all per-board state for the current gridSize; it must run before any array below is
     * filled, as the arrays are sized here.
     */
    private void initializations(){

        // The board counts as in play from here on, which is what makes onBackPressed and
        // onDestroy save it.
        this.currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.CLASSIC;
        ((TextView)findViewById(R.id.selectedGridTextView)).setText( String.format("%d X %d", this.gridSize, this.gridSize) );
        findViewById(R.id.puzzleSolvedLayout).setVisibility(View.GONE);
        findViewById(R.id.leaderboardView).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.gridLinearLayout)).removeAllViews();
        this.allTheMoves =new ArrayList<>();
        this.shuffled=new ArrayList<Integer>();
        this.firstTimeGenerated=true;
        this.textViewToChange=new TextView[2];
        this.clickCount=0;
        this.originalMat=new int[this.gridSize][this.gridSize];
        this.rowSum=new int[this.gridSize];
        this.columnSum=new int[this.gridSize];
        this.shuffledMat=new int[this.gridSize][this.gridSize];
        this.unlockedHintList =new ArrayList<>();
        // A new board gets one hint; loadPuzzleData may replace this with the saved count.
        this.hint =1;
    }

    /**
     * Builds a new board: random solution, its row and column sums, and a shuffled start board,
     * then, if a saved board exists for this range and size, uses that instead, and finally lays
     * out the view grid.
     */
    private void generatePuzzle(){

        initializations();

        for(int i=0; i<this.gridSize; i++){
            for(int j=0; j<this.gridSize; j++){
                // Every drawn value is shifted by 1, so range 0 gives 2 to 10, range 1 gives 2 to
                // 20 and range 2 gives -18 to 20.
                this.originalMat[i][j]=getRandomNumberInRange(this.numberRange[this.range][0], this.numberRange[this.range][1])+1;
            }
        }

        // Row and column targets come from the unshuffled solution, so swapping cells back to
        // originalMat always solves the board.
        for(int i=0; i<this.gridSize; i++){
            int sum=0;
            for(int j=0; j<this.gridSize; j++){
                sum+=this.originalMat[i][j];
            }
            this.rowSum[i]=sum;
        }

        for(int j=0; j<this.gridSize; j++){
            int sum=0;
            for(int i=0; i<this.gridSize; i++){
                sum+=this.originalMat[i][j];
            }
            this.columnSum[j]=sum;
        }

        // The start board holds the same multiset of values as the solution, only reordered, so a
        // solution always exists by swaps alone.
        for(int i=0; i<this.gridSize; i++){
            for(int j=0; j<this.gridSize; j++){
                this.shuffled.add(originalMat[i][j]);
            }
        }

        Collections.shuffle(this.shuffled);

        int shuffleIndex=0;
        for(int i=0; i<this.gridSize; i++){
            for(int j=0; j<this.gridSize; j++){
                this.shuffledMat[i][j]=this.shuffled.get(shuffleIndex++);
            }
        }

        // Runs after generation so that a saved board overwrites the new one, including gridSize,
        // range and hint state, and the layout below uses the saved values.
        loadPuzzleData();
        // Built after loading so the hint count and revealed cells match the board that is
        // actually shown.
        generateHintsUI();

        // first half holds the row flags, second half the column flags
        this.cellSolvedFlag=new int[this.gridSize*2];

        // Allocated only after loading, because a saved board may have changed gridSize.
        this.textViews=new TextView[this.gridSize+2][this.gridSize+2];

        // View ids count from 0 in row-major order over the whole bordered board, for example 0 to
        // 24 for a 3 x 3 puzzle.
        int gridIdIndex=0;

        for(int i=0; i<this.gridSize+2; i++){
            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width=convertDpToPixel(this.cellSize);
            layoutParams.height=convertDpToPixel(this.cellSize);
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(4, 4, 4, 4);

            for(int j=0; j<this.gridSize+2; j++){

                TextView tv=new TextView(this);
                tv.setLayoutParams(layoutParams);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f+(GameInfo.CELL_SIZE_OFFSET/2));
                tv.setGravity(Gravity.CENTER);
                // The four corners are transparent and tagged "empty", so onClick ignores them.
                if( (i==0 && j==0) || (i==0 && j==this.gridSize+1) ){
                    tv.setBackgroundColor(Color.parseColor("#00ffffff"));
                    tv.setTag("empty");
                }
                if( (i==this.gridSize+1 && j==0) || (i==this.gridSize+1 && j==this.gridSize+1) ){
                    tv.setBackgroundColor(Color.parseColor("#00ffffff"));
                    tv.setTag("empty");
                }
                // Top and bottom borders show column targets and left and right borders show row
                // targets; each border slides in from its own side.
                if( i==0 && (j>0 && j<this.gridSize+1) ){
                    tv.setBackgroundResource(R.drawable.objective);
                    tv.setTextColor(Color.LTGRAY);
                    tv.setText(""+this.columnSum[j-1]);
                    tv.setTag("goal");

                    startTranslateAnimation(tv, -screenHeight, 0, 0, 0);
                }
                if( j==0 && (i>0 && i<this.gridSize+1) ){
                    tv.setBackgroundResource(R.drawable.objective);
                    tv.setTextColor(Color.LTGRAY);
                    tv.setText(""+this.rowSum[i-1]);
                    tv.setTag("goal");

                    startTranslateAnimation(tv, -this.screenWidth, 0, 0, 0);
                }
                if( i==this.gridSize+1 && (j>0 && j<this.gridSize+1) ){
                    tv.setBackgroundResource(R.drawable.objective);
                    tv.setTextColor(Color.LTGRAY);
                    tv.setText(""+this.columnSum[j-1]);
                    tv.setTag("goal");

                    startTranslateAnimation(tv, this.screenHeight, 0, 0, 0);
                }
                if( j==this.gridSize+1 && (i>0 && i<this.gridSize+1) ){
                    tv.setBackgroundResource(R.drawable.objective);
                    tv.setTextColor(Color.LTGRAY);
                    tv.setText(""+this.rowSum[i-1]);
                    tv.setTag("goal");
                    startTranslateAnimation(tv, this.screenWidth, 0, 0, 0);
                }
                // Only interior views are tagged "cell" and can be picked for a swap; they show
                // the start board.
                if( (i>0 && i<this.gridSize+1) && (j>0 && j<this.gridSize+1) ){
                    tv.setBackgroundResource(R.drawable.circle_indicator);
                    tv.setTextColor(Color.GRAY);
                    tv.setText(""+this.shuffledMat[i-1][j-1]);
                    tv.setTag("cell");
                    startScaleAnimation(tv);
                }

                tv.setGravity(Gravity.CENTER);
                tv.setId(gridIdIndex);
                this.textViews[i][j]=tv;
                // Every board view gets the same listener; onClick filters by tag.
                this.textViews[i][j].setOnClickListener(this);
                linearLayout.addView(this.textViews[i][j]);
                gridIdIndex++;
            }

            ((LinearLayout) findViewById(R.id.gridLinearLayout)).addView(linearLayout);
        }
        // Checks the fresh board once so lines that already match are marked at once, silently,
        // since firstTimeGenerated is still true.
        this.checkToSeeIfGameSolved();
    }

    /**
     * Rebuilds the hint grid of "?" views, shows the remaining count, and reveals the cells
     * already listed in unlockedHintList.
     */
    private void generateHintsUI(){

        ((LinearLayout) findViewById(R.id.hintGridLayout)).removeAllViews();
        // A count at or below zero is shown as 0.
        if(this.hint> 0){
            ((TextView)findViewById(R.id.hintCountTextView)).setText(String.format ("%d", this.hint));
        }else{
            ((TextView)findViewById(R.id.hintCountTextView)).setText(String.format ("0"));
        }
        // The hint grid has no border row or column, so its indices match originalMat directly.
        this.hintTextViews=new TextView[this.gridSize][this.gridSize];

        for(int i=0; i<this.gridSize; i++){
            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width=getDeviceIndependentPixel(this.cellSize-2);
            layoutParams.height=getDeviceIndependentPixel(this.cellSize-2);
            layoutParams.setMargins(6, 6, 6, 6);
            for(int j=0; j<this.gridSize; j++) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(layoutParams);
                // cellSize is an int, so this divides with truncation: 39 / 2 gives 19 sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.cellSize/2);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.circle_selected2);
                tv.setTextColor(ContextCompat.getColor(this, R.color.white));
                // The tag carries the cell position to the click handler, which splits it back
                // into row and column.
                tv.setTag(String.format("%d:%d", i, j));
                tv.setText("?");
                linearLayout.addView(tv);
                this.hintTextViews[i][j]=tv;
                this.hintTextViews[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With hints left, the tapped cell's position is recorded and its solution
                        // value shown; with none left, the video dialog opens.
                        if(hint>0) {
                            unlockedHintList.add(view.getTag().toString());
                            String[] sp = view.getTag().toString().split(":");
                            Log.d("VALUE: ", view.getTag().toString());
                            int i = Integer.parseInt(sp[0]);
                            int j = Integer.parseInt(sp[1]);
                            TextView tv = (TextView) view;
                            // Only a cell still showing "?" uses a hint, so tapping a revealed
                            // cell again does not lower the count.
                            if (tv.getText().toString().equals("?")) {
                                tv.setText(String.format("%d", originalMat[i][j]));
                                hint--;
                                ((TextView) findViewById(R.id.hintCountTextView)).setText(String.format ("%d", hint));
                            }
                        }else{
                            // Both dialog buttons only dismiss it; the hint count is not changed
                            // here.
                            watchVideoDialog();
                        }
                        if(hint<=0){
                            ((TextView)findViewById(R.id.hintCountTextView)).setText(String.format ("0"));
                        }

                    }
                });
            }

            ((LinearLayout) findViewById(R.id.hintGridLayout)).addView(linearLayout);
        }

        // Replays saved reveals after the grid is rebuilt, so a restored board shows the same
        // values as before.
        if(this.unlockedHintList !=null) {
            for (String tag : this.unlockedHintList) {
                String[] sp = tag.split(":");
                int i = Integer.parseInt(sp[0]);
                int j = Integer.parseInt(sp[1]);
                this.hintTextViews[i][j].setText(String.format("%d", originalMat[i][j]));
            }
        }
    }

    /**
     * Copies the board as it now stands, plus its solution, targets and hint state, into this
     * range and size's saved PuzzleData in UserInfo; save must follow to write it to disk.
     */
    private void storePuzzleData(){

        int unorderedMat[][]=new int[this.gridSize][this.gridSize];
        for(int row=1; row<this.gridSize+1; row++){
            for(int column=1; column<this.gridSize+1; column++){

                // The current order is read back from the view texts, so the saved board includes
                // every swap made so far.
                unorderedMat[row-1][column-1]=Integer.parseInt(this.textViews[row][column].getText().toString());
            }
        }

        // There is at most one saved board per range and size lookup; when none exists, a new one
        // is made and handed to UserInfo.
        PuzzleData puzzleData=this.userInfo.getClassicPuzzle(this.range, this.gridSize, this.gridSize);
        if(puzzleData==null) {
            puzzleData=new PuzzleData();
            this.userInfo.setPuzzleData(puzzleData);
        }

        puzzleData.setRow(this.gridSize);
        puzzleData.setColumn(this.gridSize);
        puzzleData.setRange(this.range);
        puzzleData.setOrderedMatrix(this.originalMat);
        puzzleData.setRowSum(this.rowSum);
        puzzleData.setColumnSum(this.columnSum);
        puzzleData.setUnorderedMatrix(unorderedMat);
        puzzleData.setHint(this.hint);
        puzzleData.setUnlockedHintList(this.unlockedHintList);
    }

    /**
     * Replaces the freshly generated board with the saved one for this range and size, if any;
     * with none found, every field keeps its generated value.
     */
    private void loadPuzzleData(){
        PuzzleData puzzleData=this.userInfo.getClassicPuzzle(this.range, this.gridSize, this.gridSize);
        if(puzzleData!=null) {
            // gridSize and range come from the saved data, so all arrays built after this call
            // follow the saved size.
            this.gridSize = puzzleData.getRow();
            this.range = puzzleData.getRange();
            this.shuffledMat = puzzleData.getUnorderedMatrix();
            this.rowSum = puzzleData.getRowSum();
            this.columnSum = puzzleData.getColumnSum();
            this.originalMat = puzzleData.getOrderedMatrix();
            this.hint = puzzleData.getHint();
            this.unlockedHintList = puzzleData.getUnlockedHintList();
        }
    }

    /** Drops the saved puzzle for this range and size, if there is one. */
    private void removePuzzleData(){
        PuzzleData puzzleData=this.userInfo.getClassicPuzzle(this.range, this.gridSize, this.gridSize);
        if(puzzleData!=null) {
            this.userInfo.getPuzzleDataList().remove(puzzleData);
        }
    }

    /**
     * Marks the board solved, counts a win, drops its saved copy so the same size starts fresh
     * next time, refreshes the win label, and shows the solved panel after three seconds.
     */
    private void puzzleSolved(){
        this.currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.SOLVED;
        this.userInfo.setWin(this.range, this.gridSize);

        removePuzzleData();

        SoundEffects.getInstance().playSound(3);
        updateUserInfo();
        // The three-second wait lets the last swap's animation and sound finish before the panel
        // covers the board.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                // A back press in that time sets the state to INACTIVE, and then the panel stays
                // hidden.
                if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.SOLVED) findViewById(R.id.puzzleSolvedLayout).setVisibility(View.VISIBLE);
                adCounter++;
            }
        }.start();

    }

    /**
     * Refreshes only the win label for the current gridSize; a size outside 3 to 8 updates
     * nothing.
     */
    private void updateUserInfo(){
        if(this.gridSize==3){
            ((TextView)(findViewById(R.id.winTextView3))).setText(String.format("Win %d", this.userInfo.getWin(range, this.gridSize)));
        }else if(this.gridSize==4){
            ((TextView)(findViewById(R.id.winTextView4))).setText(String.format("Win %d", this.userInfo.getWin(range, this.gridSize)));
        }else if(this.gridSize==5){
            ((TextView)(findViewById(R.id.winTextView5))).setText(String.format("Win %d", this.userInfo.getWin(range, this.gridSize)));
        }else if(this.gridSize==6){
            ((TextView)(findViewById(R.id.winTextView6))).setText(String.format("Win %d", this.userInfo.getWin(range, this.gridSize)));
        }else if(this.gridSize==7){
            ((TextView)(findViewById(R.id.winTextView7))).setText(String.format("Win %d", this.userInfo.getWin(range, this.gridSize)));
        }else if(this.gridSize==8){
            ((TextView)(findViewById(R.id.winTextView8))).setText(String.format("Win %d", this.userInfo.getWin(range, this.gridSize)));
        }
    }

    private int getObjectiveCellColor(){
        return ContextCompat.getColor(this, R.color.buttonColor);
    }

    /**
     * Starts a puzzle of the tapped size, or opens the how-to-play screen for any other view, then
     * once per install shows the save-progress tip after five seconds.
     */
    public void OnGridSelected(View view){
        findViewById(R.id.gridOptionLayout).setVisibility(View.GONE);
        if(view.getId()==R.id.grid3) {
            this.gridSize = 3;
            // Cell sizes shrink as the grid grows, so a larger board still fits the screen width.
            this.cellSize= (44 + GameInfo.CELL_SIZE_OFFSET);
            generatePuzzle();
        }
        else if(view.getId()==R.id.grid4) {
            this.gridSize = 4;
            this.cellSize=41+GameInfo.CELL_SIZE_OFFSET;
            generatePuzzle();
        }
        else if(view.getId()==R.id.grid5) {
            this.gridSize = 5;
            this.cellSize=39+GameInfo.CELL_SIZE_OFFSET;
            generatePuzzle();
        }
        else if(view.getId()==R.id.grid6) {
            this.gridSize = 6;
            this.cellSize=35+GameInfo.CELL_SIZE_OFFSET;
            generatePuzzle();
        }
        else if(view.getId()==R.id.grid7) {
            this.gridSize = 7;
            this.cellSize=35+GameInfo.CELL_SIZE_OFFSET;
            generatePuzzle();
        }
        else if(view.getId()==R.id.grid8) {
            this.gridSize = 8;
            this.cellSize=31+GameInfo.CELL_SIZE_OFFSET;
            generatePuzzle();
        }
        else{
            // Any view that is not one of the six grid buttons restores the menu it just hid and
            // opens the help screen.
            findViewById(R.id.gridOptionLayout).setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, HowToPlayActivity.class);
            startActivity(intent);
        }

        // The timer is started for the help branch too, since this check follows the whole if
        // chain.
        if(!GameInfo.DID_YOU_KNOW) {
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    // The tip is shown only if the window is still shown when the five seconds
                    // end; otherwise the flag stays false and the tip can come again.
                    View view=getWindow().getDecorView().getRootView();
                    boolean isOpened=view.isShown();

                    if(isOpened) {
                        createSaveProgressDialog();
                        GameInfo.DID_YOU_KNOW=true;
                    }
                }
            }.start();
        }
    }

    /**
     * Highlights the tapped range button, stores its index as range, and reloads all six win
     * labels for that range.
     */
    public void OnNumberRangeSelected(View view){
        findViewById(R.id.tvNumberRange1).setBackgroundResource(R.drawable.circle_indicator);
        findViewById(R.id.tvNumberRange2).setBackgroundResource(R.drawable.circle_indicator);
        findViewById(R.id.tvNumberRange3).setBackgroundResource(R.drawable.circle_indicator);
        view.setBackgroundResource(R.drawable.circle_selected);
        if(view.getId()==R.id.tvNumberRange1) this.range=0;
        if(view.getId()==R.id.tvNumberRange2) this.range=1;
        if(view.getId()==R.id.tvNumberRange3) this.range=2;


        ((TextView)(findViewById(R.id.winTextView3))).setText(String.format("Win %d", this.userInfo.getWin(range, 3)));
        ((TextView)(findViewById(R.id.winTextView4))).setText(String.format("Win %d", this.userInfo.getWin(range, 4)));
        ((TextView)(findViewById(R.id.winTextView5))).setText(String.format("Win %d", this.userInfo.getWin(range, 5)));
        ((TextView)(findViewById(R.id.winTextView6))).setText(String.format("Win %d", this.userInfo.getWin(range, 6)));
        ((TextView)(findViewById(R.id.winTextView7))).setText(String.format("Win %d", this.userInfo.getWin(range, 7)));
        ((TextView)(findViewById(R.id.winTextView8))).setText(String.format("Win %d", this.userInfo.getWin(range, 8)));
    }

    /**
     * Sums each row and column of the board from the view texts, colors both matching target views
     * as solved or not, plays a sound for each line that has just come to match, and calls
     * puzzleSolved when all 2 * gridSize lines match.
     */
    private void checkToSeeIfGameSolved(){
        this.cellSolvedCount=0;

        for(int i=1; i<this.gridSize+1; i++){
            int sum=0;

            for(int j=1; j<this.gridSize+1; j++){
                // Interior texts are always integers, set from the matrices or swapped between
                // cells, so parsing cannot meet a blank here.
                sum+=Integer.parseInt(this.textViews[i][j].getText().toString());
            }

            // Tooltips on both target views show the current sum, so the player can see how far
            // off a line is.
            TooltipCompat.setTooltipText(this.textViews[i][0], ""+sum);
            TooltipCompat.setTooltipText(this.textViews[i][this.gridSize+1], ""+sum);


            // The row is compared with its left target only; the right target holds the same
            // rowSum value.
            if(sum==Integer.parseInt(this.textViews[i][0].getText().toString())){
                this.textViews[i][0].setBackgroundResource(R.drawable.solved);
                this.textViews[i][this.gridSize+1].setBackgroundResource(R.drawable.solved);

                // A row already flagged plays no sound again; only a change from not matching to
                // matching does.
                if(this.cellSolvedFlag[i-1]==0) {
                    this.cellSolvedFlag[i - 1] = 1;
                    if(!this.firstTimeGenerated) {
                        SoundEffects.getInstance().playSound(2);
                    }
                }

                this.cellSolvedCount++;
            }else{
                // Clearing the flag on a mismatch lets the sound play again if the row matches
                // later.
                this.cellSolvedFlag[i-1]=0;
                this.textViews[i][0].setBackgroundResource(R.drawable.objective);
                this.textViews[i][this.gridSize+1].setBackgroundResource(R.drawable.objective);
            }
        }

        for(int j=1; j<this.gridSize+1; j++){
            int sum=0;

            for(int i=1; i<this.gridSize+1; i++){
                sum+=Integer.parseInt(this.textViews[i][j].getText().toString());
            }

            TooltipCompat.setTooltipText(this.textViews[0][j], ""+sum);
            TooltipCompat.setTooltipText(this.textViews[this.gridSize+1][j], ""+sum);


            if(sum==Integer.parseInt(this.textViews[0][j].getText().toString())){
                this.textViews[0][j].setBackgroundResource(R.drawable.solved);
                this.textViews[this.gridSize+1][j].setBackgroundResource(R.drawable.solved);

                // Column flags live after the row flags: column j of a 4 x 4 board uses index j -
                // 1 + 4.
                if(this.cellSolvedFlag[j-1+this.gridSize]==0) {
                    this.cellSolvedFlag[j-1 + this.gridSize] = 1;
                    if(!this.firstTimeGenerated) {
                        SoundEffects.getInstance().playSound(2);
                    }
                }
                this.cellSolvedCount++;
            }else{
                this.cellSolvedFlag[j-1+this.gridSize]=0;
                this.textViews[0][j].setBackgroundResource(R.drawable.objective);
                this.textViews[this.gridSize+1][j].setBackgroundResource(R.drawable.objective);
            }
        }

        // From here on, line sounds are allowed for later checks.
        this.firstTimeGenerated=false;

        // For a 3 x 3 board, 3 rows plus 3 columns must all match, so a count of 6 ends the game.
        if(this.cellSolvedCount==this.gridSize+this.gridSize){
            puzzleSolved();
        }
    }

    /**
     * From the menu the activity closes; from a solved board it returns to the menu; from a board
     * in play it saves first and then returns.
     */
    @Override
    public void onBackPressed() {
        if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.INACTIVE) finish();
        else if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.SOLVED) {
            currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.INACTIVE;
            findViewById(R.id.gridOptionLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.puzzleSolvedLayout).setVisibility(View.GONE);
            findViewById(R.id.leaderboardView).setVisibility(View.GONE);
            findViewById(R.id.hintLayout).setVisibility(View.GONE);
        }else if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.CLASSIC || currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.HINT){
            // Saving before the state changes to INACTIVE keeps the board resumable; picking the
            // same range and size later loads it.
            storePuzzleData();
            save();
            currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.INACTIVE;
            findViewById(R.id.gridOptionLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.puzzleSolvedLayout).setVisibility(View.GONE);
            findViewById(R.id.leaderboardView).setVisibility(View.GONE);
            findViewById(R.id.hintLayout).setVisibility(View.GONE);
        }
    }

    public void OnClickedRestart(View view){
        // The saved board for this range and size is dropped first, or generatePuzzle would load
        // it back instead of making a new puzzle.
        removePuzzleData();
        generatePuzzle();
    }

    /**
     * Serves both the hint button, which toggles the hint panel between CLASSIC and HINT, and the
     * undo button, which reverses the latest swap; both do nothing on a solved board.
     */
    public void OnClickedUndo(View view){
        if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.SOLVED) return;

        if(view.getId()==R.id.buttonHint){
            if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.CLASSIC){
                currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.HINT;
                findViewById(R.id.hintLayout).setVisibility(View.VISIBLE);
            }else if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.HINT){
                currentStatus= ClassicPuzzleActivity.PUZZLE_STATE.CLASSIC;
                findViewById(R.id.hintLayout).setVisibility(View.GONE);
            }
        }else {

            if (this.allTheMoves == null) return;
            // Swapping the same two cells again restores their texts, so undo replays
            // fadeInOutAnimation on the last pair instead of storing old values.
            if (this.allTheMoves.size() > 1) {
                TextView tv1 = this.allTheMoves.get(this.allTheMoves.size() - 1);
                TextView tv2 = this.allTheMoves.get(this.allTheMoves.size() - 2);

                fadeInOutAnimation(tv1, tv2);
                // Two removals of the last entry drop the whole pair; the undo swap is not
                // recorded, so repeated undos walk back through earlier swaps.
                this.allTheMoves.remove(this.allTheMoves.size() - 1);
                this.allTheMoves.remove(this.allTheMoves.size() - 1);
            }
        }
    }

    /**
     * Picks cells for a swap: the first tapped cell is highlighted, and on the second the pair is
     * swapped, or just unselected if the same cell was tapped twice.
     */
    @Override
    public void onClick(View view) {

        if(currentStatus== ClassicPuzzleActivity.PUZZLE_STATE.SOLVED) return;

        // Border and corner views carry other tags, so only interior cells can be selected.
        if(view.getTag().toString().equals("cell")){

            SoundEffects.getInstance().playSound(1);
            if(this.clickCount<2) {
                view.setBackgroundResource(R.drawable.circle_selected);

                ((TextView)view).setTextColor(Color.parseColor("#f2f2f2"));

                // The selected view is stored at the current count, so the first tap fills slot 0
                // and the second slot 1.
                this.textViewToChange[this.clickCount]=((TextView) view);
                this.clickCount++;
            }
        }

        // This only holds right after a second cell tap, since the counter resets to 0 at once.
        if(this.clickCount>1){
            this.clickCount=0;

            // Tapping the same cell twice cancels the selection and restores its normal look,
            // recording no move.
            if(this.textViewToChange[0].equals(this.textViewToChange[1])){
                view.setBackgroundResource(R.drawable.circle_indicator);
                ((TextView)view).setTextColor(Color.GRAY);
            }else {
                // Both cells go into allTheMoves as a pair, which OnClickedUndo takes off as a
                // pair.
                fadeInOutAnimation(this.textViewToChange[0], this.textViewToChange[1]);
                this.allTheMoves.add(this.textViewToChange[0]);
                this.allTheMoves.add(this.textViewToChange[1]);
            }
        }

    }

    /**
     * Fades two cells out, swaps their texts and resets their look when the fade ends, fades them
     * back in, and then rechecks the board; the swap sound plays shortly after the fade-out
     * starts.
     */
    private void fadeInOutAnimation(final TextView tv1, final TextView tv2){
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        // The fade-out waits 250 ms before starting, so the selected highlight is seen briefly.
        fadeOut.setStartOffset(250);

        // One fade-out animation object is started on both views, so they fade together.
        tv1.startAnimation(fadeOut);
        tv2.startAnimation(fadeOut);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // The swap sound is delayed 200 ms after the fade-out begins.
                new CountDownTimer(200, 100) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        SoundEffects.getInstance().playSound(4);
                    }
                }.start();

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Only texts swap; the views themselves stay in place, so the ids and board
                // positions do not change.
                String temp=tv1.getText().toString();
                tv1.setText(tv2.getText().toString());
                tv2.setText(temp);

                tv1.setBackgroundResource(R.drawable.circle_indicator);
                tv2.setBackgroundResource(R.drawable.circle_indicator);

                tv1.setTextColor(Color.GRAY);
                tv2.setTextColor(Color.GRAY);

                // Fade-in starts only after the texts have swapped, so the new values appear as
                // the cells come back.
                tv1.startAnimation(fadeIn);
                tv2.startAnimation(fadeIn);

                // The check runs after the texts have changed, so it sees the board with this swap
                // applied.
                checkToSeeIfGameSolved();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows the no-hints-left dialog; touching outside does not close it, and both buttons only
     * dismiss it.
     */
    public void watchVideoDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.watch_video);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        Button buttonYes= dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button buttonNo= dialog.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the one-time save-progress tip; cancelling it returns to the size menu and hides the
     * solved panel.
     */
    private void createSaveProgressDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.save_progress);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                findViewById(R.id.gridOptionLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.puzzleSolvedLayout).setVisibility(View.GONE);
            }
        });

        Button buttonYes= dialog.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Serializes the whole UserInfo, wins and saved boards included, to JSON and overwrites
     * GameInfo.FILE_NAME in private app storage; any exception is caught here and the method
     * returns normally.
     */
    void save() {
        FileOutputStream fos;
        try {
            fos = this.openFileOutput(GameInfo.FILE_NAME, Context.MODE_PRIVATE);

            Gson gson=new Gson();
            // The entire UserInfo is written each time, not just the current board.
            String data = gson.toJson(this.userInfo);

            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }
}
