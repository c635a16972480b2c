package com.bririlin.brain.puzzle.math;

/**
 * Movement per frame along x and y, in pixels.
 */
public class Speed {

    private float x, y;

    public Speed(float x, float y) {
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
