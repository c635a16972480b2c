package com.bririlin.brain.puzzle.math;

/**
 * A point on the game scene, in pixels.
 */
public class Position {

    private float x, y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
