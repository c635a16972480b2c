/*
 * Holds app-wide mutable settings in static fields and offers stateless helpers: view animations,
 * a fixed 500 ms vibration, Play Games achievement increments for the last signed-in Google
 * account, and two lookups converting between level numbers and experience thresholds.
 * getExperience and getLevel share one threshold table, so getExperience(level - 1) is the lowest
 * XP that getLevel maps to that level. The screen metric fields start at zero and are read by
 * startTranslateAnimation, so they need assigning before it runs.
 */
package com.bririlin.brain.puzzle.math;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;

/**
 * Shared game settings, screen metrics, animations and Play Games helpers.
 */

public class GameInfo {

    /**
     * Seven colour strings in #rrggbb hex form, in a fixed order.
     */
    public static String[] COLORS = {"#c1392b", "#d45300", "#f69c12", "#16a087", "#27ae61",
            "#2a80bb", "#8f43af"};

    /**
     * These metrics stay zero until some caller assigns them; the one-argument
     * startTranslateAnimation reads SCREEN_HEIGHT.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float SCREEN_DENSITY;
    public static int CELL_SIZE_OFFSET = 1;
    public static String FILE_NAME = "game_data";
    public static Boolean DID_YOU_KNOW = false;
    public static String MATRIX = "SOLVED";


    public final static long DIAMOND_VALUE = 5L;
    public static final long DIAMOND_TO_CONTINUE = 50L;

    public static Boolean PERPLEXED_HOW_UNDERSTOOD = false;

    public static Boolean SOUND = true;
    public static Boolean VIBRATION = true;

    public static Boolean FROM_PLAY_STORE = false;

    /**
     * Slides the view up from SCREEN_HEIGHT pixels below its laid-out position into place over one
     * second; with SCREEN_HEIGHT still zero the view does not move.
     */
    public static void startTranslateAnimation(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                SCREEN_HEIGHT, 0);
        translateAnimation.setDuration(1000L);
        view.startAnimation(translateAnimation);
    }

    public static void startScaleAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Without fill-after the view would snap back to full size when the animation ends; with
        // it the view stays shrunk to nothing around its centre.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000L);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Offsets are in pixels relative to the view's own position; with no fill-after the view
     * returns to its layout spot after the 500 ms run.
     */
    public static void startTranslateAnimation(View view, int fromX, int toX, int fromY,
                                               int toY) {

        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(500L);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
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
    }

    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older releases use the plain millisecond
        // overload, so both paths give the same 500 ms buzz.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }
    }


    //********************************** Google Play Service ********************************************

    public static boolean isSignedIn(Context context) {
        return (GoogleSignIn.getLastSignedInAccount(context) != null);
    }

    /**
     * Adds the same amount to each of six incremental achievements, or does nothing when no Google
     * account is signed in; xpValue is narrowed to int before each increment.
     */
    public static void updateAchievement(Context context, long xpValue) {
        if (!isSignedIn(context)) {
            return;
        }
        AchievementsClient achievementsClient = Games.getAchievementsClient(context,
                GoogleSignIn.getLastSignedInAccount(context));
        achievementsClient.increment(context.getString(R.string.achievement_rookie), (int) xpValue);

        Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .increment(context.getString(R.string.achievement_intermediate), (int) xpValue);

        Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .increment(context.getString(R.string.achievement_skilled), (int) xpValue);

        Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .increment(context.getString(R.string.achievement_proficient), (int) xpValue);

        Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .increment(context.getString(R.string.achievement_elite), (int) xpValue);

        Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .increment(context.getString(R.string.achievement_legend), (int) xpValue);
    }


    /**
     * Returns the XP at which level + 1 begins: level 2 maps to 500, the start of level 3. Levels
     * above 10, and negative levels, fall to the default of 500000.
     */
    static long getExperience(int level) {
        long xp;
        switch (level) {
            case 0:
                xp = 0;
                break;
            case 1:
                xp = 200;
                break;
            case 2:
                xp = 500;
                break;
            case 3:
                xp = 1000;
                break;
            case 4:
                xp = 2000;
                break;
            case 5:
                xp = 5000;
                break;
            case 6:
                xp = 10000;
                break;
            case 7:
                xp = 20000;
                break;
            case 8:
                xp = 50000;
                break;
            case 9:
                xp = 100000;
                break;
            case 10:
                xp = 200000;
                break;
            default:
                xp = 500000;
                break;
        }
        return xp;
    }


    /**
     * Buckets XP into levels 1 to 11 using the same bounds as getExperience; for example xp 750
     * passes the 500-to-1000 check and gives 3. Negative XP fails every range and lands in 11.
     */
    static int getLevel(long xp) {
        int level;
        if (xp >= 0 && xp < 200)
            level = 1;
        else if (xp >= 200 && xp < 500)
            level = 2;
        else if (xp >= 500 && xp < 1000)
            level = 3;
        else if (xp >= 1000 && xp < 2000)
            level = 4;
        else if (xp >= 2000 && xp < 5000)
            level = 5;
        else if (xp >= 5000 && xp < 10000)
            level = 6;
        else if (xp >= 10_000 && xp < 20_000)
            level = 7;
        else if (xp >= 20_000 && xp < 50_000)
            level = 8;
        else if (xp >= 50_000 && xp < 100_000)
            level = 9;
        else if (xp >= 100_000 && xp < 200_000)
            level = 10;
        else level = 11;

        return level;
    }


}
