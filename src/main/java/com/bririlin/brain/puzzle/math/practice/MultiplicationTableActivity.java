/*
 * Builds a screen of multiplication tables for 1 through 50 at runtime, two tables side by side in
 * each row. onCreate makes the window full screen and inflates the layout. For each odd n it then
 * adds a horizontal row holding two CardViews, each wrapping a TextView whose text is built line
 * by line with a StringBuilder. A preview control opens PreviewActivity, and once every row is
 * added an interstitial ad may be shown through the Yodo1 MAS SDK.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;
import com.yodo1.mas.Yodo1Mas;

public class MultiplicationTableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //NAVBAR AND FULLSCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor only exists from API 21, so older devices keep their default
        // navigation bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_multiplication_table);

        // The container is set in code to full width, content height and vertical orientation, so
        // the 25 rows stack top to bottom.
        LinearLayout layout = findViewById(R.id.multiplicationTableLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);



        // each row shows two tables: n on the left, n+1 on the right
        for(int n=1 ; n<=50 ; n+=2){
            // n takes 1, 3, 5, ..., 49, so the loop makes 25 rows, and the right-hand tables n+1
            // run 2, 4, ..., 50.
            LinearLayout oneRow = new LinearLayout(this);
            oneRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            oneRow.setOrientation(LinearLayout.HORIZONTAL);



            CardView leftMultiplicationTable = new CardView(this);
            // Width 0 with weight 1 on both cards makes them split the row width equally.
            LinearLayout.LayoutParams leftLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            leftMultiplicationTable.setLayoutParams(leftLayoutParam);
            leftMultiplicationTable.setCardElevation(10);
            leftMultiplicationTable.setRadius(5);
            leftMultiplicationTable.setUseCompatPadding(true);

            StringBuilder leftText = new StringBuilder();
            // The text is a header such as "x7", a blank line, then ten lines; the leading spaces
            // indent every line inside the card.
            leftText.append(String.format("      x%d", n));
            leftText.append (System.getProperty("line.separator"));
            leftText.append (System.getProperty("line.separator"));
            for(int i=1 ; i<=10 ; i++){
                // For n = 7 the lines read "7 x 1 = 7" through "7 x 10 = 70", each ended with the
                // platform line separator.
                leftText.append(String.format("      %d x %d = %d", n, i, n*i));
                leftText.append(System.getProperty("line.separator"));
            }

            // One params object is shared by the left and right TextViews of the row; both only
            // need full width and content height inside their card.
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView leftTextView = new TextView(this);
            leftTextView.setLayoutParams(lParams);
            leftTextView.setGravity(Gravity.LEFT);
            leftTextView.setTextColor(Color.parseColor("#005998"));
            leftTextView.setTextSize(22);
            leftTextView.setText(leftText.toString());

            leftMultiplicationTable.addView(leftTextView);




            CardView rightMultiplicationTable = new CardView(this);
            LinearLayout.LayoutParams rightLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            rightMultiplicationTable.setLayoutParams(rightLayoutParam);
            rightMultiplicationTable.setCardElevation(10);
            rightMultiplicationTable.setRadius(5);
            rightMultiplicationTable.setUseCompatPadding(true);


            StringBuilder rightText = new StringBuilder();
            // Built the same way as the left card, but for the even table; n = 49 gives
            // rightNumber = 50, the last table.
            int rightNumber = n + 1;
            rightText.append(String.format("      x%d", rightNumber));
            rightText.append (System.getProperty("line.separator"));
            rightText.append (System.getProperty("line.separator"));
            for(int i=1 ; i<=10 ; i++){
                rightText.append(String.format("      %d x %d = %d", rightNumber, i, rightNumber*i));
                rightText.append(System.getProperty("line.separator"));
            }

            TextView rightTextView = new TextView(this);
            rightTextView.setLayoutParams(lParams);
            rightTextView.setGravity(Gravity.LEFT);
            rightTextView.setTextSize(22);
            rightTextView.setTextColor(Color.parseColor("#005998"));
            rightTextView.setText(rightText.toString());

            rightMultiplicationTable.addView(rightTextView);

            // The left card is added first, so the odd table sits on the left of each row.
            oneRow.addView(leftMultiplicationTable);
            oneRow.addView(rightMultiplicationTable);

            layout.addView(oneRow);
        }

        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MultiplicationTableActivity.this, PreviewActivity.class);
                startActivity(intent);
            }
        });

        showYodoOneInterstitial();
    }

    public void FullScreenCall() {
        // API 12 to 18 can only hide the navigation bar; from API 19 immersive sticky is added, so
        // bars swiped into view hide again by themselves.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if(Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void showYodoOneInterstitial(){
        // The ad is shown only when both flags are true and an interstitial is already loaded;
        // otherwise nothing happens and no ad is requested here.
        if(GameInfo.FROM_PLAY_STORE && HomeActivity.MAS_LOADED) {
            if (Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
                Yodo1Mas.getInstance().showInterstitialAd(MultiplicationTableActivity.this);
            }
        }
    }

}
