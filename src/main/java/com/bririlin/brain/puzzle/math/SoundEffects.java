/*
 * Keeps one shared SoundPool and the ids of four loaded clips. init must run once with a Context
 * before playSound does anything, and playSound then plays a clip by its slot number unless
 * GameInfo.SOUND is off.
 */
package com.bririlin.brain.puzzle.math;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The game's four short sounds: 1 cell tap, 2 line matched, 3 puzzle solved, 4 swap or point
 * scored.
 */
public class SoundEffects {

    private static SoundEffects instance = null;

    private SoundPool soundPool = null;
    /**
     * Indexed by the sound numbers 1 to 4, which init fills; slot 0 is never loaded.
     */
    private int[] soundIds = new int[5];

    public static SoundEffects getInstance() {
        if (instance == null)
            instance = new SoundEffects();
        return instance;
    }

    public void init(Context context) {
        // Later calls return here, so screens can call init each time without loading the clips
        // again.
        if (soundPool != null)
            return;
        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        soundIds[1] = soundPool.load(context, R.raw.cell_tap, 1);
        soundIds[2] = soundPool.load(context, R.raw.line_matched, 1);
        soundIds[3] = soundPool.load(context, R.raw.puzzle_solved, 1);
        soundIds[4] = soundPool.load(context, R.raw.swap, 1);
    }

    public void playSound(int sound) {
        // Plays at full volume on both channels, priority 1, no loop (0) and normal rate (1);
        // before init or with sound off it does nothing.
        if (soundPool != null && GameInfo.SOUND)
            soundPool.play(soundIds[sound], 1, 1, 1, 0, 1);
    }
}
