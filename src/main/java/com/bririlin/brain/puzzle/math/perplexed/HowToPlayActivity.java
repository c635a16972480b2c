/*
 * Runs a five-page interactive tutorial on a fixed 3x3 number puzzle with objective boxes around
 * it, and draws red outlines and circles over chosen cells in a RelativeLayout. onCreate builds
 * the grid, colors the objectives and installs the swipe listener. After the first layout pass,
 * howToPlay shows page 0. A left swipe or OnClickUnderstood increments step and calls howToPlay
 * again. On pages 1 to 4, swapCells circles two views and makes them tappable. On pages 2 to 4,
 * two taps on the circled numbers reach fadeInOutAnimation, which swaps the texts, rechecks the
 * sums and runs that page's closing text. The step counter, the overlay fields textView1 to
 * textView6, the tap counter and the swipe flag are shared across these calls.
 */
package com.bririlin.brain.puzzle.math.perplexed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.R;

/**
 * Acts as the click listener for the cells that swapCells marks, so onClick receives every tap
 * meant for a swap.
 */
public class HowToPlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Side length of the playable grid; textViews and every loop bound derive from it. The
     * hard-coded values in onCreate hold exactly three rows and columns, so changing n means
     * changing them too.
     */
    private int n=3;
    /**
     * Indexed [row][column]. Rows 0 and n+1 hold column objectives, columns 0 and n+1 hold row
     * objectives, the four corners are blank, and [1..n][1..n] hold the numbers, giving 5x5 for n
     * = 3.
     */
    private TextView[][] textViews = new TextView[n+2][n+2];
    /**
     * Current tutorial page, 0 to 4. It indexes stepTextViews and picks the branch both in
     * howToPlay and in the swap completion code.
     */
    private int step=0;
    private TextView howToTextView=null;
    /**
     * The first and second tapped cells of a pending swap, stored by onClick in tap order.
     */
    private TextView[] textViewToChange=new TextView[2];
    /**
     * Page indicators. howToPlay marks stepTextViews[step] as selected and never clears earlier
     * ones, so the dots fill up as the pages advance.
     */
    private int[] stepTextViews = {R.id.step1, R.id.step2, R.id.step3, R.id.step4, R.id.step5};

    /**
     * Overlay container. The global layout listener also reads it, so it must be assigned before
     * the first layout pass.
     */
    RelativeLayout rl = null;

    /**
     * Set to false while the user must perform a swap (pages 2 and 3), so that a left swipe cannot
     * skip the swap; the swap completion code sets it back to true.
     */
    private boolean isSwipeActive=true;

    /**
     * The red overlay views most recently added to demoLayout. Later pages hide them by making the
     * background transparent rather than removing them. Page 1 relies on drawOutLine having set
     * all six on page 0.
     */
    private TextView textView1 = null;
    private TextView textView2= null;
    private TextView textView3=null;
    private TextView textView4=null;
    private TextView textView5=null;
    private TextView textView6=null;

    /**
     * Cell taps counted toward the current swap. It is 0 or 1 between taps and goes back to 0 on
     * the second tap.
     */
    private int clickCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_how_to_play);
        rl = findViewById(R.id.demoLayout);
        // Start the tutorial once the layout has been measured, so cell coordinates are valid
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so howToPlay runs only once. Each overlay added later triggers
                // another layout pass, which would otherwise rerun page 0 and redraw its outlines.
                rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                howToPlay();
            }
        });
        howToTextView = findViewById(R.id.howToTextView);

        // Starting numbers, row by row. No line yet matches its objective (row 1 gives 10 + 2 + 7
        // = 19 against 12), so every objective starts unsolved.
        int[][] cellValues = {{10, 2, 7}, {8, 2, 3}, {4, 5, 9}};
        // Row objectives appear on both the left and right of row i; columnValues likewise appear
        // above and below column j.
        int[] rowValues = {12, 22, 16};
        int[] columnValues = {13, 15, 22};
        int nt = n + 2;
        int count = 0;
        for (int i = 0; i < nt; i++) {

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            {
                // One params object per row is shared by its five cells. Width and height are dp
                // converted to pixels, while the margins are 4 raw pixels.
                params.width = getDeviceIndependentPixel(50 + GameInfo.CELL_SIZE_OFFSET);
                params.height = getDeviceIndependentPixel(50 + GameInfo.CELL_SIZE_OFFSET);
                params.setMargins(4, 4, 4, 4);
            }

            for (int j = 0; j < nt; j++) {
                TextView t1 = new TextView(this);
                t1.setLayoutParams(params);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                t1.setGravity(Gravity.CENTER);

                // The five checks below never overlap, so each view gets exactly one role and a
                // non-null tag, which onClick reads without a null check.
                if ((i == 0 && j == 0) || (i == 0 && j == (nt - 1))
                        || (i == (nt - 1) && j == 0) || (i == (nt - 1) && j == (nt - 1))) {

                    t1.setBackgroundColor(Color.TRANSPARENT);
                    t1.setTag("empty");
                }

                if (i == 0 && j > 0 && j < nt - 1) {
                    t1.setBackgroundResource(R.drawable.objective);
                    t1.setTextColor(Color.LTGRAY);
                    t1.setText("" + columnValues[j - 1]);
                    t1.setTag("goal");
                }

                if (j == 0 && i > 0 && i < nt - 1) {
                    t1.setBackgroundResource(R.drawable.objective);
                    t1.setTextColor(Color.LTGRAY);
                    t1.setText("" + rowValues[i - 1]);
                    t1.setTag("goal");
                }

                if (i == nt - 1 && j > 0 && j < nt - 1) {
                    t1.setBackgroundResource(R.drawable.objective);
                    t1.setTextColor(Color.LTGRAY);
                    t1.setText("" + columnValues[j - 1]);
                    t1.setTag("goal");
                }

                if (j == nt - 1 && i > 0 && i < nt - 1) {
                    t1.setBackgroundResource(R.drawable.objective);
                    t1.setTextColor(Color.LTGRAY);
                    t1.setText("" + rowValues[i - 1]);
                    t1.setTag("goal");
                }

                if (i > 0 && i < nt - 1 && j > 0 && j < nt - 1) {

                    t1.setBackgroundResource(R.drawable.circle_indicator);
                    t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    t1.setText("" + cellValues[i - 1][j - 1]);
                    t1.setTextColor(Color.LTGRAY);
                    t1.setTag("cell");

                }

                // Ids run 0 to 24 in row-major order; for example textViews[1][2] gets 1 * 5 + 2 =
                // 7.
                t1.setId(count++);
                textViews[i][j] = t1;
                ll.addView(t1);
            }

            ((LinearLayout) findViewById(R.id.gridLinearLayout)).addView(ll);
        }
        // Sets the starting objective colors and tooltips.
        checkToSeeIfGameSolved();

        // Only the left swipe does anything. Like the button path in OnClickUnderstood, it
        // advances while step < 4 and finishes on the last page.
        findViewById(R.id.mainLayout).setOnTouchListener(new OnSwipeTouchListener(HowToPlayActivity.this) {
            public void onSwipeRight() {

            }

            public void onSwipeLeft() {

                if (!isSwipeActive)
                    return;

                if(step<4) {
                    step++;
                    howToPlay();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Multiplies dp by the display density and rounds half up, returning pixels. At density 2.75,
     * 50 dp gives 137.5 + 0.5 = 138 px.
     */
    private int getDeviceIndependentPixel(int dp) {
        Resources r = getApplicationContext().getResources();
        float px = dp * (r.getDisplayMetrics().density);
        return (int)(px + 0.5f);
    }

    /**
     * Returns the view's top-left corner in window coordinates. Callers use these directly as
     * margins inside demoLayout, so overlays line up with cells only when demoLayout's origin sits
     * at the window's top-left.
     */
    private int[] getCoordinates(View v) {
        int [] coords = new int[2];
        v.getLocationInWindow(coords);
        return coords;
    }

    /**
     * Circles two grid views in red and makes them tappable, which is how each page limits the
     * user to one pair. Each circle is one cell plus 4 dp on every side, placed 4 dp up and left
     * of the cell. Callers hide the old textView1 and textView2 before calling, because this
     * replaces both references.
     */
    private void swapCells(TextView from, TextView to) {

        int widthDP=50+ GameInfo.CELL_SIZE_OFFSET+8;
        int heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        int width=getDeviceIndependentPixel(widthDP);
        int height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, height);

        layoutParams1.leftMargin = getCoordinates(from)[0]-getDeviceIndependentPixel(4);
        layoutParams1.topMargin = getCoordinates(from)[1]-getDeviceIndependentPixel(4);

        textView1 = new TextView(this);
        textView1.setBackgroundResource(R.drawable.circle_red);

        rl.addView(textView1, layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, height);

        layoutParams2.leftMargin = getCoordinates(to)[0]-getDeviceIndependentPixel(4);
        layoutParams2.topMargin = getCoordinates(to)[1]-getDeviceIndependentPixel(4);

        textView2 = new TextView(this);
        textView2.setBackgroundResource(R.drawable.circle_red);

        rl.addView(textView2, layoutParams2);

        //registers a callback to be invoked when this view is clicked.
        from.setOnClickListener(HowToPlayActivity.this);
        to.setOnClickListener(HowToPlayActivity.this);

    }

    /**
     * Uses the system resources' densityDpi divided by DENSITY_DEFAULT (160) as a float, then
     * rounds. At 480 dpi, 10 dp gives 30 px.
     */
    public static int convertDpToPixel(float dp) {
        return Math.round(dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Page 0 overlays: a rectangle over row 1's numbers, a rectangle over column 2's numbers, and
     * circles on the four objective boxes of that row and column.
     */
    private void drawOutLine() {
        RelativeLayout rl = findViewById(R.id.demoLayout);

        // Three cell sizes plus 14 dp, so the rectangle covers the whole row including the gaps
        // and the overhang at both ends.
        int widthDP=3*50+ GameInfo.CELL_SIZE_OFFSET*3+14;
        int heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        int width=getDeviceIndependentPixel(widthDP);
        int height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, height);

        layoutParams1.leftMargin = getCoordinates(textViews[1][1])[0]-getDeviceIndependentPixel(4);
        layoutParams1.topMargin = getCoordinates(textViews[1][1])[1]-getDeviceIndependentPixel(4);

        textView1 = new TextView(this);
        textView1.setBackgroundResource(R.drawable.square_red);
        rl.addView(textView1, layoutParams1);

        widthDP=50 + GameInfo.CELL_SIZE_OFFSET+8;
        heightDP=3*50 + GameInfo.CELL_SIZE_OFFSET*3+14;
        width=getDeviceIndependentPixel(widthDP);
        height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, height);

        // The column rectangle starts at the top number of column 2 and runs down three cells.
        layoutParams2.leftMargin = getCoordinates(textViews[1][2])[0]-getDeviceIndependentPixel(4);
        layoutParams2.topMargin = getCoordinates(textViews[1][2])[1]-getDeviceIndependentPixel(4);

        textView2 = new TextView(this);
        textView2.setBackgroundResource(R.drawable.square_red);
        rl.addView(textView2, layoutParams2);

        widthDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        width=getDeviceIndependentPixel(widthDP);
        height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(width, height);

        // [1][0] and [1][4] are row 1's left and right objectives; [0][2] and [4][2] further down
        // are column 2's top and bottom objectives.
        layoutParams3.leftMargin = getCoordinates(textViews[1][0])[0]-getDeviceIndependentPixel(4);
        layoutParams3.topMargin = getCoordinates(textViews[1][0])[1]-getDeviceIndependentPixel(4);

        textView3 = new TextView(this);
        textView3.setBackgroundResource(R.drawable.circle_red);
        rl.addView(textView3, layoutParams3);

        widthDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        width=getDeviceIndependentPixel(widthDP);
        height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(width, height);

        layoutParams4.leftMargin = getCoordinates(textViews[1][4])[0]-getDeviceIndependentPixel(4);
        layoutParams4.topMargin = getCoordinates(textViews[1][4])[1]-getDeviceIndependentPixel(4);

        textView4 = new TextView(this);
        textView4.setBackgroundResource(R.drawable.circle_red);
        rl.addView(textView4, layoutParams4);

        widthDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        width=getDeviceIndependentPixel(widthDP);
        height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(width, height);

        layoutParams5.leftMargin = getCoordinates(textViews[0][2])[0]-getDeviceIndependentPixel(4);
        layoutParams5.topMargin = getCoordinates(textViews[0][2])[1]-getDeviceIndependentPixel(4);

        textView5 = new TextView(this);
        textView5.setBackgroundResource(R.drawable.circle_red);
        rl.addView(textView5, layoutParams5);

        widthDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        width=getDeviceIndependentPixel(widthDP);
        height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(width, height);

        layoutParams6.leftMargin = getCoordinates(textViews[4][2])[0]-getDeviceIndependentPixel(4);
        layoutParams6.topMargin = getCoordinates(textViews[4][2])[1]-getDeviceIndependentPixel(4);

        textView6 = new TextView(this);
        textView6.setBackgroundResource(R.drawable.circle_red);
        rl.addView(textView6, layoutParams6);
    }

    /**
     * Marks the page indicator, sets the text padding and text, and draws this page's overlays;
     * only one branch runs per call. Pages 2 to 4 hide the right button until the swap completion
     * code shows it again.
     */
    private void howToPlay() {
        if(step==0) {

            findViewById(stepTextViews[step]).setBackgroundResource(R.drawable.circle_selected);

            int padding=getDeviceIndependentPixel(25);
            howToTextView.setPadding(padding, 0, padding, 0);
            howToTextView.setText("Numbers in the middle of the grid are all mixed up. Rearrange numbers in the grid so that sum of numbers in a row/column must be equal to the number in the objective box.");

            drawOutLine();
        }


        if(step==1) {
            findViewById(stepTextViews[step]).setBackgroundResource(R.drawable.circle_selected);

            // Hides all six page-0 overlays; the strict page order means drawOutLine has already
            // set them.
            textView1.setBackgroundColor(Color.TRANSPARENT);
            textView2.setBackgroundColor(Color.TRANSPARENT);
            textView3.setBackgroundColor(Color.TRANSPARENT);
            textView4.setBackgroundColor(Color.TRANSPARENT);
            textView5.setBackgroundColor(Color.TRANSPARENT);
            textView6.setBackgroundColor(Color.TRANSPARENT);

            int padding=getDeviceIndependentPixel(50);
            howToTextView.setPadding(padding, 0, padding, 0);

            howToTextView.setText("Tap and hold an objective box for a while to show the active sum of numbers in a row/column.");

            // Both circled views are objective boxes tagged "goal", so onClick ignores taps on
            // them and this page needs no swap. Holding one shows the tooltip sum that
            // checkToSeeIfGameSolved set.
            swapCells(textViews[4][2], textViews[1][4]);
        }

        if(step==2) {
            findViewById(stepTextViews[step]).setBackgroundResource(R.drawable.circle_selected);

            textView1.setBackgroundColor(Color.TRANSPARENT);
            textView2.setBackgroundColor(Color.TRANSPARENT);

            // [2][3] holds 3 and [1][1] holds 10. Swapping them makes row 1 read 3 + 2 + 7 = 12,
            // the first solved objective.
            swapCells(textViews[2][3], textViews[1][1]);

            int padding=getDeviceIndependentPixel(60);
            howToTextView.setPadding(padding, 0, padding, 0);
            howToTextView.setText("You can switch position of any two numbers in the grid. Tap number 10 and 3 to switch.");

            findViewById(R.id.rightButton).setVisibility(View.GONE);
            isSwipeActive=false;
        }

        if(step==3) {
            findViewById(stepTextViews[step]).setBackgroundResource(R.drawable.circle_selected);

            // textView1 is now the row rectangle drawn by drawAnotherOutline when page 2's swap
            // ended.
            textView1.setBackgroundColor(Color.TRANSPARENT);
            textView2.setBackgroundColor(Color.TRANSPARENT);

            // Outlines column 1, which this swap solves. The rectangle is kept in textView3 and
            // hidden when the swap ends.
            drawAnotherOutlineColumn();
            // [3][1] holds 4 and [2][2] holds 2. After the swap, column 1 is 3 + 8 + 2 = 13, row 2
            // is 8 + 4 + 10 = 22 and row 3 is 2 + 5 + 9 = 16.
            swapCells(textViews[3][1], textViews[2][2]);

            int padding=getDeviceIndependentPixel(40);
            howToTextView.setPadding(padding, 0, padding, 0);
            howToTextView.setText("As for this column, we need to switch number 4 with 2 to make the sum equal to 13. Tap number 4 and 2.");

            findViewById(R.id.rightButton).setVisibility(View.GONE);
            isSwipeActive=false;
        }

        if(step==4) {
            findViewById(stepTextViews[step]).setBackgroundResource(R.drawable.circle_selected);

            textView1.setBackgroundColor(Color.TRANSPARENT);
            textView2.setBackgroundColor(Color.TRANSPARENT);

            // [3][3] holds 9 and [3][2] holds 5. Swapping them keeps row 3 at 16 and makes column
            // 2 2 + 4 + 9 = 15 and column 3 7 + 10 + 5 = 22, so every objective is solved.
            swapCells(textViews[3][3], textViews[3][2]);

            howToTextView.setText("You have to make rest of the objective boxes blue. Tap number 9 and 5.");

            findViewById(R.id.rightButton).setVisibility(View.GONE);
        }
    }

    /**
     * leftButton closes the tutorial. Any other view that calls this advances one page, or closes
     * after page 4, the same as a left swipe.
     */
    public void OnClickUnderstood(View view) {
        if(view.getId() == R.id.leftButton)
            finish();
        else if(step<4) {
            step++;
            howToPlay();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        //Tag of cell view must be "cell"
        if (view.getTag().toString().equals("cell") && clickCount < 2) {
            view.setBackgroundResource(R.drawable.circle_selected);
            ((TextView)view).setTextColor(Color.parseColor("#f2f2f2"));
            textViewToChange[clickCount] = (TextView) view;
            clickCount++;
        }

        // The second tap resets the counter. Tapping the same cell twice only restores its normal
        // look and keeps the listeners, so the user can try again. Two different cells hide the
        // two circles and start the animated swap.
        if(clickCount > 1) {
            clickCount = 0;
            if(textViewToChange[0].equals(textViewToChange[1])) {
                view.setBackgroundResource(R.drawable.circle_indicator);
                ((TextView)view).setTextColor(Color.LTGRAY);
            } else {
                textView1.setBackgroundColor(Color.TRANSPARENT);
                textView2.setBackgroundColor(Color.TRANSPARENT);
                fadeInOutAnimation(textViewToChange[0], textViewToChange[1]);
            }
        }
    }

    /**
     * Outlines row 1 after page 2's swap to show the line that just turned solved. The rectangle
     * is stored in textView1, which page 3 hides.
     */
    private void drawAnotherOutline() {
        RelativeLayout rl = findViewById(R.id.demoLayout);

        int widthDP=3*50+3*GameInfo.CELL_SIZE_OFFSET+14;
        int heightDP=50+GameInfo.CELL_SIZE_OFFSET+8;
        int width=getDeviceIndependentPixel(widthDP);
        int height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, height);

        layoutParams1.leftMargin = getCoordinates(textViews[1][1])[0]-getDeviceIndependentPixel(4);
        layoutParams1.topMargin = getCoordinates(textViews[1][1])[1]-getDeviceIndependentPixel(4);

        textView1 = new TextView(this);
        textView1.setBackgroundResource(R.drawable.square_red);
        rl.addView(textView1, layoutParams1);
    }

    /**
     * The vertical counterpart of drawAnotherOutline: a three-cell rectangle down column 1,
     * starting at [1][1].
     */
    private void drawAnotherOutlineColumn() {
        RelativeLayout rl = findViewById(R.id.demoLayout);

        int widthDP=50 + GameInfo.CELL_SIZE_OFFSET+8;
        int heightDP=3 * 50 + 3 * GameInfo.CELL_SIZE_OFFSET+14;
        int width=getDeviceIndependentPixel(widthDP);
        int height=getDeviceIndependentPixel(heightDP);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(width, height);

        layoutParams3.leftMargin = getCoordinates(textViews[1][1])[0]-getDeviceIndependentPixel(4);
        layoutParams3.topMargin = getCoordinates(textViews[1][1])[1]-getDeviceIndependentPixel(4);

        textView3 = new TextView(this);
        textView3.setBackgroundResource(R.drawable.square_red);
        rl.addView(textView3, layoutParams3);
    }

    /**
     * Turns flings into swipe callbacks. The base onSwipeLeft and onSwipeRight do nothing until
     * onCreate's anonymous subclass overrides them.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx){
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Both limits are compared with raw MotionEvent values, so distance is in pixels and
             * velocity in pixels per second.
             */
            private static final int SWIPE_DISTANCE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // onTouch returns this value for the down event. A false there would stop the view
                // receiving the rest of the gesture, and onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only a mostly horizontal, long and fast enough fling counts as a swipe
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // For example, a move 150 px left at 800 px/s gives diffX = -150; it passes
                    // both limits and calls onSwipeLeft.
                    if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }
                return result;
            }
        }

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

    }

    /**
     * Fades both cells out over 500 ms, swaps their texts while they are invisible, restores their
     * normal look and fades them back in over 500 ms. The same fadeOut instance runs on both
     * views, and its end callback also runs the page-specific follow-up.
     */
    private void fadeInOutAnimation(final TextView from, final TextView to) {

        final Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);

        final Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);

        from.startAnimation(fadeOut);
        to.startAnimation(fadeOut);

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
            public void onAnimationStart(Animation arg0) {
                new CountDownTimer(200, 100) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                String str=from.getText().toString();
                from.setText(to.getText().toString());
                to.setText(str);

                from.setBackgroundResource(R.drawable.circle_indicator);
                to.setBackgroundResource(R.drawable.circle_indicator);

                from.setTextColor(Color.LTGRAY);
                to.setTextColor(Color.LTGRAY);

                from.startAnimation(fadeIn);
                to.startAnimation(fadeIn);

                // Clears the listeners so the finished pair cannot be tapped again; the next page
                // gives listeners to its own pair through swapCells.
                from.setOnClickListener(null);
                to.setOnClickListener(null);

                // Recomputes every line so the newly matched objectives turn solved and the
                // tooltips show the new sums.
                checkToSeeIfGameSolved();

                // Page 2 is done: navigation comes back and row 1 gets an outline to explain the
                // blue box.
                if(step==2) {

                    int padding=getDeviceIndependentPixel(50);
                    howToTextView.setPadding(padding, 0, padding, 0);
                    howToTextView.setText("When sum of numbers in a row or column equals number in the objective box " +
                            "that box turns blue. \n[ 3 + 2 + 7 = 12 ]");

                    findViewById(R.id.rightButton).setVisibility(View.VISIBLE);
                    isSwipeActive=true;

                    drawAnotherOutline();
                }

                if(step==3) {

                    // Hides the column 1 rectangle drawn by drawAnotherOutlineColumn.
                    textView3.setBackgroundColor(Color.TRANSPARENT);
                    howToTextView.setText("\n" +
                            "[ 3 + 8 + 2 = 13 ]\n" +
                            "[ 8 + 4 + 10 = 22 ]\n" +
                            "[ 2 + 5 + 9 = 16 ]");
                    findViewById(R.id.rightButton).setVisibility(View.VISIBLE);
                    isSwipeActive=true;
                }

                // Last page: the right button is relabelled and shown, and since step is 4,
                // OnClickUnderstood finishes the activity on the next press.
                if(step==4) {
                    howToTextView.setText("Congratulations! You solved your first puzzle. You are ready " +
                            "to play Perplexed.");
                    findViewById(R.id.rightButton).setVisibility(View.VISIBLE);

                    isSwipeActive=true;

                    ((TextView)findViewById(R.id.rightButton)).setText("PLAY");

                    findViewById(R.id.leftButton).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * For each row, sums the numbers, puts the sum in both row objectives' tooltips and compares
     * it with the left objective. A match shows both boxes as solved; otherwise both revert to
     * objective. The second loop does the same for columns, using [j][i]. Every value is parsed
     * from view text, so each number and objective view must hold a decimal integer. At the start,
     * row 2 gives 8 + 2 + 3 = 13, not 22.
     */
    private void checkToSeeIfGameSolved() {

        for (int i = 1; i < n + 1; i++) {
            int temp = 0;
            for (int j = 1; j < n + 1; j++) {
                temp += Integer.parseInt(textViews[i][j].getText().toString());
            }
            TooltipCompat.setTooltipText(textViews[i][0], temp + "");
            TooltipCompat.setTooltipText(textViews[i][n + 1], temp + "");
            if (temp == Integer.parseInt(textViews[i][0].getText().toString())) {
                textViews[i][0].setBackgroundResource(R.drawable.solved);
                textViews[i][n + 1].setBackgroundResource(R.drawable.solved);
            } else {
                textViews[i][0].setBackgroundResource(R.drawable.objective);
                textViews[i][n + 1].setBackgroundResource(R.drawable.objective);
            }
        }

        for (int i = 1; i < n + 1; i++) {
            int temp = 0;
            for (int j = 1; j < n + 1; j++) {
                temp += Integer.parseInt(textViews[j][i].getText().toString());
            }
            TooltipCompat.setTooltipText(textViews[0][i], temp + "");
            TooltipCompat.setTooltipText(textViews[n + 1][i], temp + "");
            if (temp == Integer.parseInt(textViews[0][i].getText().toString())) {
                textViews[0][i].setBackgroundResource(R.drawable.solved);
                textViews[n + 1][i].setBackgroundResource(R.drawable.solved);
            } else {
                textViews[0][i].setBackgroundResource(R.drawable.objective);
                textViews[n + 1][i].setBackgroundResource(R.drawable.objective);
            }
        }
    }

    /**
     * Resolves buttonColor through ContextCompat, which gives the same lookup on old and new API
     * levels.
     */
    private int getObjectiveCellColor() {
        return ContextCompat.getColor
                (this ,R.color.buttonColor);
    }
}
