/*
 * Holds the falling question circles of the quick-math game and runs their frame loop. startGame
 * and continueGame rebuild 20 circles above the screen and start a PaceControl thread that
 * requests a redraw and advances a millisecond counter about every 10 ms. Each onDraw moves
 * unsolved circles, fades solved ones, draws them and ends the run when health drops to zero or
 * below. Answers arrive through checkResult, and results go to the QuickMathActivity registered
 * beforehand.
 */
package com.bririlin.brain.puzzle.math.quickmath;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.bririlin.brain.puzzle.math.GameInfo;

public class SceneViewQuickMath extends SurfaceView {

  static int NUMBER_RANGE = 20;
  private static QuickMathActivity quickMath;

  private CircleViewQuickMath[] circles = new CircleViewQuickMath[20];
  private int totalViews = 20;
  private volatile long milliseconds = 0;
  static final int DISTANCE_BETWEEN_CIRCLE = 75;

  private volatile boolean gamePause = false;
  /**
   * Starts true so onDraw and checkResult do nothing before startGame; it is also the loop
   * condition of PaceControl.
   */
  private volatile boolean gameOver = true;

  static float currentMaxHeight = -100.0f;

  static int health = 100;

  public SceneViewQuickMath(Context context) {
    super(context);
  }

  public SceneViewQuickMath(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes the size the parent gives, the whole screen in the game's layout.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  public void setGamePause(boolean pause) {
    gamePause = pause;
  }

  public void setGameOver(boolean over) {
    gameOver = over;
  }

  public void startGame() {

    gameOver = false;
    gamePause = false;
    // Each new game starts the range at 15, while continueGame keeps the value it has reached.
    NUMBER_RANGE = 15;
    milliseconds = 0;
    health = 100;

    int distance = -100;
    for (int i = 0; i < totalViews; i++) {
      circles[i] = new CircleViewQuickMath(distance);
      // The cast applies to the density before the multiply, so a density of 2.75 gives 2 * 75 =
      // 150 px: circles sit at -100, -250, -400 and so on, above the top edge.
      distance = distance - (int) GameInfo.SCREEN_DENSITY * DISTANCE_BETWEEN_CIRCLE;
    }

    health = 100;
    quickMath.onGameStarted();
    new PaceControl().start();
  }

  public void continueGame() {

    gameOver = false;
    gamePause = false;
    health = 100;

    int distance = -100;
    for (int i = 0; i < totalViews; i++) {
      circles[i] = new CircleViewQuickMath(distance);
      distance = distance - (int) GameInfo.SCREEN_DENSITY * DISTANCE_BETWEEN_CIRCLE;
    }

    health = 100;
    quickMath.onGameContinued();
    new PaceControl().start();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void checkResult(int result) {
    if (gameOver) {
      return;
    }

    for (int i = 0; i < totalViews; i++) {
      CircleViewQuickMath circle = circles[i];

      // Every unsolved circle with that result whose centre is below the top edge counts, so two
      // visible circles both equal to 12 score 2 for one answer.
      if (result == circle.getResult() && !circle.isSolved()) {
        if (circle.getPosition().getY() > 0) {
          circle.setSolved(true);
          quickMath.updateScore(1);
        }
      }
    }

  }

  public void registerGameStateChangeListener(QuickMathActivity activity) {
    quickMath = activity;
  }

  class PaceControl extends Thread {

    @Override
    public void run() {

      // Once a run ends the thread leaves this loop; each start or continue launches a new one.
      while (gameOver == false) {

        if (gamePause == false) {
          SceneViewQuickMath.this.postInvalidate();
          milliseconds = milliseconds + 10;

          try {
            sleep(10);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

        }
      }
    }
  }

  private void update() {
    // Becomes the smallest y of any circle, but never more than -100, which is the position of the
    // highest circle.
    currentMaxHeight = -100;

    for (int i = 0; i < totalViews; i++) {
      CircleViewQuickMath circle = circles[i];

      if (circle.getPosition().getY() < currentMaxHeight) {
        currentMaxHeight = circle.getPosition().getY();
      }
    }

    for (int i = 0; i < totalViews; i++) {

      CircleViewQuickMath circle = circles[i];

      if (!circle.isSolved()) {
        circle.update();
      } else {
        circle.updateAlpha();
      }
    }
  }

  private void updateDifficulty() {
    if (NUMBER_RANGE < 100) {
      NUMBER_RANGE++;
    }
  }

  private void drawViews(Canvas canvas) {
    for (int i = 0; i < totalViews; i++) {
      CircleViewQuickMath circle = circles[i];

      String resultString = "";
      float x = 0;
      float y = 0;

      if (circle.isSolved()) {
        resultString = "" + circle.getResult();
        x = circle.getResultPosition().getX();
        y = circle.getResultPosition().getY();
      } else {
        resultString = circle.getText();
        x = circle.getTextPosition().getX();
        y = circle.getTextPosition().getY();
      }

      canvas.drawCircle(circle.getPosition().getX(), circle.getPosition().getY(),
          circle.getRadius(), circle.getPaint());

      canvas.drawText(resultString, x, y, circle.getTextPaint());
    }
  }

  public static void healthChanged() {
    quickMath.onHealthChanged(health);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (gameOver) {
      return;
    }

    update();

    if (health <= 0) {
      // The callback runs before the flag is set, and the final frame is still drawn. With the
      // flag set, PaceControl stops.
      quickMath.onGameOver();
      gameOver = true;
    }
    drawViews(canvas);

    // The counter grows by 10 each loop step, so the range rises by one about every 2000 steps, up
    // to 100.
    if (milliseconds > 20000) {
      updateDifficulty();
      milliseconds = 0;
    }
  }
}
