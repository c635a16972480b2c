/*
 * Models one falling circle carrying an arithmetic problem. newView gives it a fresh problem,
 * size, color and start point; update moves it each frame and, once it falls near the bottom,
 * respawns it higher up and takes 10 from the scene's health. updateAlpha fades a circle and
 * respawns it once fully transparent. Respawn heights come from the scene's shared
 * currentMaxHeight, which each respawn lowers.
 */
package com.bririlin.brain.puzzle.math.quickmath;

import android.graphics.Color;
import android.graphics.Paint;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.Position;
import com.bririlin.brain.puzzle.math.Speed;

import java.util.Random;

public class CircleViewQuickMath {
    private float radius;
    private Position position;
    private Speed speed;
    private String color, text;
    private Paint paint;
    private boolean available;
    private int direction[] = {1, -1};
    private int health;
    private ArithmeticExpression exp;
    private boolean solved; // The view has been solved
    private int currentAlpha;
    private float initialHeight;

    public CircleViewQuickMath(float initialHeight) {
        this.radius = 0;
        this.position = new Position(0, 0);
        this.speed = new Speed(0, 0);
        this.color = "#000000";
        this.text = null;
        this.paint = null;
        this.available = true;
        this.health = 100;
        this.exp = null;
        this.solved = false;
        this.currentAlpha = 255;
        this.initialHeight = initialHeight;
        newView();
    }

    void newView() {
        exp = new ArithmeticExpression();
        exp.generateExpression();
        // Half the text width plus 20 dp, so the expression fits inside with a margin.
        radius = exp.getWidth() / 2 + (20 * GameInfo.SCREEN_DENSITY);
        color = GameInfo.COLORS[new Random().nextInt(7)];
        // x lies between radius and screen width minus radius, keeping the whole circle on screen
        // horizontally.
        position = new Position(randInt((int) radius, GameInfo.SCREEN_WIDTH - (int) radius), initialHeight); // Specify a range
        speed = new Speed(0, 0.75f * GameInfo.SCREEN_DENSITY);
        solved = false;
        available = true;
        currentAlpha = 255;
    }

    /**
     * Returns min to max inclusive, e.g. randInt(30, 300) gives nextInt(271) + 30.
     */
    int randInt(int min, int max) {
        // An inverted range collapses to the lower bound
        int range = max - min;
        if (range < 0) {
            range = 0;
        }

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return new Random().nextInt(range + 1) + min;
    }


    float getRadius() {
        return radius;
    }

    void setPosition(Position p) {
        this.position = p;
    }
    Position getPosition() {
        return this.position;
    }

    void setSpeed(Speed s) {
        this.speed = s;
    }
    Speed getSpeed() {
        return this.speed;
    }

    void update() {
        position = new Position(
                position.getX() + speed.getX(),
                position.getY() + speed.getY()
        );
        exp.updatePosition(position.getX(), position.getY());
        // Fires once the center passes the screen height plus the radius minus 200 dp.
        if (position.getY() > GameInfo.SCREEN_HEIGHT + getRadius() - 200 * GameInfo.SCREEN_DENSITY) {

            // Starting from the lowered shared value places each respawned circle one gap above
            // the last; density is cast to int first, so at 2.75 the gap is 2 ×
            // DISTANCE_BETWEEN_CIRCLE.
            SceneViewQuickMath.currentMaxHeight -= (int) GameInfo.SCREEN_DENSITY * SceneViewQuickMath.DISTANCE_BETWEEN_CIRCLE;
            this.initialHeight = SceneViewQuickMath.currentMaxHeight;
            newView();
            SceneViewQuickMath.health -= 10;
            SceneViewQuickMath.healthChanged();
        }
    }

    /**
     * Fades by 5 per call; from 255 it reaches exactly 0 after 51 calls, and the next call
     * respawns without update's health penalty.
     */
    void updateAlpha() {
        if (currentAlpha > 0) {
            currentAlpha -= 5;
        } else {
            SceneViewQuickMath.currentMaxHeight -= (int) GameInfo.SCREEN_DENSITY * SceneViewQuickMath.DISTANCE_BETWEEN_CIRCLE;
            this.initialHeight = SceneViewQuickMath.currentMaxHeight;
            newView();
        }
    }

    void changeYDirection() {
        // Reverses and quadruples the vertical speed, e.g. 1.5 downward becomes 6 upward, and
        // drops any horizontal speed.
        this.speed = new Speed(0, -4f * speed.getY());
    }

    void setColor(String color) {
        this.color = color;
    }
    void setText(String text) {
        this.text = text;
    }

    String getText() {
        return exp.getText();
    }
    String getColor() {
        return this.color;
    }
    Paint getPaint() {
        // A new paint each call carries the current alpha, so the fade shows on the next draw.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor(color));
        this.paint.setAlpha(currentAlpha);
        return this.paint;
    }

    int getResult() {
        return this.exp.getResult();
    }

    Paint getTextPaint() {
        return this.exp.getPaint();
    }
    Position getTextPosition() {
        return exp.getTextPosition();
    }
    Position getResultPosition() {
        return exp.getResultPosition();
    }

    void setAvailable(boolean a) {
        available = a;
    }
    boolean isAvailable() {
        return available;
    }

    void setSolved(boolean solved) {
        this.solved = solved;
    }
    boolean isSolved() {
        return this.solved;
    }
}
