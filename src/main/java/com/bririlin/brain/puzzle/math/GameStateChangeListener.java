/*
 * Callback contract for game start, continue, end, score and health updates.
 */
package com.bririlin.brain.puzzle.math;

public interface GameStateChangeListener {

    void onGameStarted();

    void onGameContinued();

    void onGameOver();

    void updateScore(long score);

    void onHealthChanged(int health);
}
