/*
 * Builds the home screen from the intent a launcher sends and lets the clock pass the splash. It
 * then reads ten views by their resource entry names and draws the whole window into a bitmap
 * saved as a PNG, using Robolectric's native graphics so real pixels are drawn.
 */
package com.bririlin.brain.puzzle.math;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app from its launcher intent, waits out the splash,
 * prints what the home screen shows and renders it to target/home.png. Not part of the plain test
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bririlin.brain.puzzle.math", HomeActivity.class.getName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        // 3100 ms clears the splash that HomeActivityTest sees gone at 3000 ms, so the bottom
        // panel is in the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        int[] ids = {R.id.displayNameTextView, R.id.levelTextView, R.id.progressTextView, R.id.totalXPTextView,
                R.id.totalDiamondTextView, R.id.bestQuickMathTextView, R.id.bestThinkFastTextView,
                R.id.bestMCQTextView, R.id.bestTrueFalseTextView, R.id.bestThoughtEngineTextView};
        for (int id : ids)
            System.out.println(home.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) home.findViewById(id)).getText());

        View decor = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image matches the emulated
        // screen; ARGB_8888 keeps full color and alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist or
        // FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("rendered " + png.getAbsolutePath());
    }
}
