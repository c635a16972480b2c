/*
 * Shows two switches that mirror and change the GameInfo.SOUND and GameInfo.VIBRATION statics.
 * onCreate copies the current values in, and each later toggle writes straight back to the
 * matching static, so other screens see the change at once; nothing is saved here.
 */
package com.bririlin.brain.puzzle.math;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Turns sound and vibration on or off. The home screen saves both when it stops.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setNavigationBarColor exists only from API 21, so older devices keep their default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.buttonColor));
        }
        setContentView(R.layout.activity_settings);

        Switch soundSwitch = findViewById(R.id.soundSwitch);
        // The saved state is set before the listener is attached, so filling it in does not call
        // onCheckedChanged.
        soundSwitch.setChecked(GameInfo.SOUND);
        soundSwitch.setOnCheckedChangeListener(this);

        Switch vibrationSwitch = findViewById(R.id.vibrationSwitch);
        vibrationSwitch.setChecked(GameInfo.VIBRATION);
        vibrationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any switch other than the sound one is taken as the vibration switch.
        if (buttonView.getId() == R.id.soundSwitch)
            GameInfo.SOUND = isChecked;
        else
            GameInfo.VIBRATION = isChecked;
    }
}
