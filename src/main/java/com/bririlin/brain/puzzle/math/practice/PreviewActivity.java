/*
 * Animates a worked long multiplication of two random two-digit numbers over a ten-second
 * countdown. startPreview picks the four digits, stores the two partial products in answer_1 and
 * answer_2, blanks the result cells and restarts the timer. Each timer tick then reveals one step,
 * chosen by the whole seconds left, and reads those two fields. onCreate starts the first run, the
 * next button starts each later one, and onDestroy stops the timer.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.brain.puzzle.math.R;

import java.util.Random;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Top number times the bottom units digit; set in startPreview before the timer starts and
     * read at the 8 and 2 second steps.
     */
    private int answer_1 = 0;
    /**
     * Top number times the bottom tens digit, already multiplied by 10, so it always ends in 0;
     * read at the 6 and 2 second steps.
     */
    private int answer_2 = 0;

    /**
     * Ten seconds with a tick each second; only 8, 6, 5, 4 and 2 whole seconds left change the
     * screen, and other ticks do nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            switch ((int)(millisUntilFinished / 1000)) {
                // Highlights both top digits and the bottom units digit, then writes answer_1 into
                // digit_7 to digit_4 from units up, padded with zeros: for 47 × 38, 376 shows as 0
                // 3 7 6 from digit_4 to digit_7.
                case 8:
                    // temp's scope is the whole switch block, so later cases reuse it by
                    // assignment alone.
                    int temp = answer_1;
                    findViewById(R.id.digit_0).setBackgroundResource(R.drawable.circle_indicator);
                    findViewById(R.id.digit_1).setBackgroundResource(R.drawable.circle_indicator);
                    findViewById(R.id.digit_3).setBackgroundResource(R.drawable.circle_indicator);
                    findViewById(R.id.digit_2).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView)findViewById(R.id.digit_7)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_6)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_5)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_4)).setText("" + temp % 10);
                    temp /= 10;
                    break;
                case 6:
                    temp = answer_2;
                    findViewById(R.id.digit_0).setBackgroundResource(R.drawable.circle_indicator);
                    findViewById(R.id.digit_1).setBackgroundResource(R.drawable.circle_indicator);
                    findViewById(R.id.digit_2).setBackgroundResource(R.drawable.circle_indicator);
                    findViewById(R.id.digit_3).setBackgroundColor(Color.TRANSPARENT);
                    // Drops the trailing zero first, so 1410 fills digit_10, digit_9 and digit_8
                    // with 1, 4, 1; the largest value, 8910, still fits three cells.
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_10)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_9)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_8)).setText("" + temp % 10);
                    temp /= 10;
                    break;
                // Removes the highlights and writes the 0 that the 6 second step skipped.
                case 5:
                    findViewById(R.id.digit_0).setBackgroundColor(Color.TRANSPARENT);
                    findViewById(R.id.digit_1).setBackgroundColor(Color.TRANSPARENT);
                    findViewById(R.id.digit_2).setBackgroundColor(Color.TRANSPARENT);
                    findViewById(R.id.digit_3).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView)findViewById(R.id.digit_11)).setText("0");
                    break;
                // Shows the plus sign and divider, both hidden by startPreview.
                case 4:
                    findViewById(R.id.digit_0).setBackgroundColor(Color.TRANSPARENT);
                    findViewById(R.id.digit_1).setBackgroundColor(Color.TRANSPARENT);
                    findViewById(R.id.digit_2).setBackgroundColor(Color.TRANSPARENT);
                    findViewById(R.id.digit_3).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView)findViewById(R.id.addTextView)).setText("+");
                    findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    break;
                // Writes the sum of both partial products, units first: 376 + 1410 gives 1786, and
                // the largest, 99 × 99 = 9801, fits four cells.
                case 2:
                    temp = answer_1 + answer_2;
                    ((TextView)findViewById(R.id.digit_15)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_14)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_13)).setText("" + temp % 10);
                    temp /= 10;
                    ((TextView)findViewById(R.id.digit_12)).setText("" + temp % 10);
                    temp /= 10;
                    break;
            }
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setNavigationBarColor exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_preview);

        startPreview();

        findViewById(R.id.nextPreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPreview();
            }
        });
    }

    private void startPreview() {
        // nextInt(9) gives 0 to 8, so each digit is 1 to 9 and neither number contains a zero.
        int topTens = new Random().nextInt(9) + 1;
        ((TextView)findViewById(R.id.digit_0)).setText("" + topTens);
        int topUnits = new Random().nextInt(9) + 1;
        ((TextView)findViewById(R.id.digit_1)).setText("" + topUnits);
        int bottomTens = new Random().nextInt(9) + 1;
        ((TextView)findViewById(R.id.digit_2)).setText("" + bottomTens);
        int bottomUnits = new Random().nextInt(9) + 1;
        ((TextView)findViewById(R.id.digit_3)).setText("" + bottomUnits);

        // Equals bottomUnits times the top number: for 47 × 38, 8 × 4 × 10 + 7 × 8 = 376.
        answer_1 = bottomUnits * topTens * 10 + topUnits * bottomUnits;
        // For 47 × 38, (4 × 3 × 10 + 7 × 3) × 10 = 1410.
        answer_2 = (topTens * bottomTens * 10 + topUnits * bottomTens) * 10;

        ((TextView)findViewById(R.id.digit_7)).setText("");
        ((TextView)findViewById(R.id.digit_6)).setText("");
        ((TextView)findViewById(R.id.digit_5)).setText("");
        ((TextView)findViewById(R.id.digit_4)).setText("");
        ((TextView)findViewById(R.id.digit_11)).setText("");
        ((TextView)findViewById(R.id.digit_10)).setText("");
        ((TextView)findViewById(R.id.digit_9)).setText("");
        ((TextView)findViewById(R.id.digit_8)).setText("");
        ((TextView)findViewById(R.id.digit_15)).setText("");
        ((TextView)findViewById(R.id.digit_14)).setText("");
        ((TextView)findViewById(R.id.digit_13)).setText("");
        ((TextView)findViewById(R.id.digit_12)).setText("");

        ((TextView)findViewById(R.id.addTextView)).setText("");

        // Clears highlights and the divider left from a previous run.
        findViewById(R.id.digit_0).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.digit_1).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.digit_2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.digit_3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.divider).setVisibility(View.GONE);

        // Cancelling first lets a press during a run restart it at ten seconds with the new
        // digits.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating views of this destroyed screen.
        countDownTimer.cancel();
    }
}
