/*
 * Builds one random arithmetic problem with its integer answer and measures both strings with its
 * white paint, so a caller can center either on a point. generateExpression must run before the
 * sizes are non-zero, and updatePosition sets the center that both position getters offset from.
 */
package com.bririlin.brain.puzzle.math.quickmath;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.Position;

import java.util.Random;

public class ArithmeticExpression {

    private float width, height;
    private float resultWidth, resultHeight;
    private Position position;
    private String text;
    private Paint paint;
    private int result;

    public ArithmeticExpression() {
        this.width = 0;
        this.height = 0;
        this.resultWidth = 0;
        this.resultHeight = 0;
        this.position = new Position(-100, -100);
        this.text = "0 + 0";
        this.paint = null;
        this.result = 0;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize(20 * GameInfo.SCREEN_DENSITY);
    }

    /**
     * second is drawn from 1 to first, so subtraction never goes below zero; division shows first
     * × second ÷ second and always divides exactly, e.g. first 6 and second 4 give "24 ÷ 4" with
     * result 6.
     */
    void generateExpression() {
        int first = new Random().nextInt(SceneViewQuickMath.NUMBER_RANGE) + 1;
        int second = new Random().nextInt(first) + 1;
        int type = new Random().nextInt(4);
        if (type == 0) {
            text = first + " + " + second;
            result = first + second;
        } else if (type == 1) {
            text = first + " - " + second;
            result = first - second;
        } else if (type == 2) {
            text = first + " \u00D7 " + second;
            result = first * second;
        } else if (first != 0 && second != 0){
            text = (first * second) + " \u00F7 " + second;
            result = (first * second) / second;
        }

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        width = bounds.width();
        height = bounds.height();

        // The same Rect is reused, overwritten by the result's bounds.
        paint.getTextBounds("" + result, 0, ("" + result).length(), bounds);
        resultWidth = bounds.width();
        resultHeight = bounds.height();
    }

    void updatePosition(float x, float y) {
        this.position = new Position(x, y);
    }

    Position getTextPosition() {
        // Shifts left by half the width and down by half the height, so text drawn at this
        // baseline point sits centered on the position.
        return new Position(position.getX() - width / 2, position.getY() + height / 2);
    }

    Position getResultPosition() {
        return new Position(position.getX() - resultWidth / 2, position.getY() + resultHeight / 2);
    }

    String getText() {
        return text;
    }

    Paint getPaint() {
        return paint;
    }

    int getResult() {
        return result;
    }

    float getWidth() {
        return width;
    }
}
