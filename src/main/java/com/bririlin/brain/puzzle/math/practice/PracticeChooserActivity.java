/*
 * Lets the user choose the drill settings and keeps them in static fields that PracticeActivity
 * reads: selectedOperator (0 +, 1 −, 2 ×, 3 ÷), selectedGameMode (0 options, 1 typed input),
 * difficulty as the number range, and timeInSeconds per question. onCreate resets them to addition
 * only, mode 0, range 10 and 10 seconds, then may show an interstitial ad. The start handler opens
 * PracticeActivity.
 */
package com.bririlin.brain.puzzle.math.practice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.HomeActivity;
import com.bririlin.brain.puzzle.math.R;
import com.yodo1.mas.Yodo1Mas;

import java.util.ArrayList;
import java.util.List;

public class PracticeChooserActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private Button plusButton, minusButton, multiplyButton, divideButton=null;
    private SeekBar difficultySeekBar;
    /**
     * Starts at 1 because plus is the only operator selected after onCreate; it stays equal to the
     * size of selectedOperator.
     */
    private int selectedOperatorCount = 1;
    static List selectedOperator;
    private SeekBar timeSeekBar=null;
    static int timeInSeconds = 10, selectedGameMode, difficulty=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //NAVBAR AND FULLSCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }

        setContentView(R.layout.activity_practice_chooser);

        difficultySeekBar = findViewById(R.id.difficultySeekBar);
        timeSeekBar = findViewById(R.id.timeSeekBar);
        difficultySeekBar.setOnSeekBarChangeListener(PracticeChooserActivity.this);
        timeSeekBar.setOnSeekBarChangeListener(PracticeChooserActivity.this);

        plusButton = findViewById(R.id.plusButton);
        minusButton = findViewById(R.id.minusButton);
        multiplyButton = findViewById(R.id.multiplyButton);
        divideButton = findViewById(R.id.divideButton);
        // Each operator button's tag records whether it is selected, and onClickedOperatorButton
        // flips it.
        plusButton.setTag(true);
        minusButton.setTag(false);
        multiplyButton.setTag(false);
        divideButton.setTag(false);

        // A new list is made on each onCreate, so choices from an earlier visit are discarded.
        selectedOperator = new ArrayList();

        selectedGameMode = 0;
        difficulty = 10;
        timeInSeconds = 10;

        selectedOperator.add(0);

        showYodoOneInterstitial();

    }

    @Override
    public void onResume(){
        super.onResume();

    }

    public void FullScreenCall() {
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


    int whichOperatorSelected(View v){
        if(v.getId() == R.id.plusButton)
            return 0;

        if(v.getId() == R.id.minusButton)
            return 1;

        if(v.getId() == R.id.multiplyButton)
            return 2;

        // Any view other than plus, minus or multiply counts as divide.
        return 3;
    }


    public void onClickedStart(View v){
        startActivity(new Intent(PracticeChooserActivity.this, PracticeActivity.class));
    }

    public void onClickedOperatorButton(View v){
        if((Boolean) v.getTag()){
            // The last selected operator cannot be turned off, so this handler never leaves the
            // list empty.
            if(selectedOperatorCount>1) {
                v.setTag(false);
                // An Integer object is passed so that List.remove(Object) drops that value; an int
                // would call remove(int) and drop the entry at that position.
                selectedOperator.remove(new Integer(whichOperatorSelected(v)));
                v.setBackgroundResource(R.drawable.button_round_unselected);
                selectedOperatorCount--;
            }
        }
        else{
            v.setTag(true);
            selectedOperator.add(whichOperatorSelected(v));
            v.setBackgroundResource(R.drawable.button_round_selected);
            selectedOperatorCount++;
        }
    }

    public void onGameModeSelected(View v){

        // Only the input button sets mode 1; any other view selects mode 0, and the two buttons'
        // backgrounds are swapped to match.
        if(v.getId() == R.id.inputButton){
            selectedGameMode = 1;
            findViewById(R.id.inputButton).setBackgroundResource(R.drawable.button_round_selected);
            findViewById(R.id.testButton).setBackgroundResource(R.drawable.button_round_unselected);
        }
        else{
            selectedGameMode = 0;
            findViewById(R.id.testButton).setBackgroundResource(R.drawable.button_round_selected);
            findViewById(R.id.inputButton).setBackgroundResource(R.drawable.button_round_unselected);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

        if(seekbar == difficultySeekBar){
            // Seek bar progress p maps to (p+1)*10, so 0 gives 10 and 4 gives 50; for difficulty
            // this is the largest first number of a question.
            difficulty = (progress+1)*10;
            ((TextView)findViewById(R.id.difficultyTextView)).setText(difficulty + "");
        }
        if(seekbar == timeSeekBar){
            // Time uses the same mapping, so progress 2 gives 30 seconds per question.
            timeInSeconds = (progress+1)*10;
            ((TextView)findViewById(R.id.intervalTimeTextView)).setText(timeInSeconds + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    private void showYodoOneInterstitial(){
        // Shows an ad only when both flags are true and an interstitial is already loaded.
        if(GameInfo.FROM_PLAY_STORE && HomeActivity.MAS_LOADED) {
            if (Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
                Yodo1Mas.getInstance().showInterstitialAd(PracticeChooserActivity.this);
            }
        }
    }

}
