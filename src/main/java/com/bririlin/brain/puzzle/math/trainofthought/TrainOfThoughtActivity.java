/*
 * Creates the Train of Thought screen by inflating its layout; the activity keeps no state and
 * handles no input.
 */
package com.bririlin.brain.puzzle.math.trainofthought;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.brain.puzzle.math.R;

public class TrainOfThoughtActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_of_thought);
    }
}
