/*
 * A SurfaceView that runs a round of the game. A PaceControl thread calls postInvalidate about
 * every 10 ms. Each onDraw moves the first totalViews bubbles, checks health and draws them, and
 * every 30000 counted ms it adds a bubble and widens the number range.
 * registerGameStateChangeListener must come before startGame or continueGame, because both call
 * the activity held in the static thinkFast. health and NUMBER_RANGE are static so that bubbles
 * and expressions can read or change them directly.
 */
package com.bririlin.brain.puzzle.math.thinkfast;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SceneViewThinkFast extends SurfaceView {

	private static ThinkFastActivity thinkFast = null;

	/**
	 * Twenty bubbles are made up front; only indices below totalViews are updated, drawn or
	 * checked.
	 */
	private CircleViewThinkFast[] circles = new CircleViewThinkFast[20];

	private long startTime;
	private int totalViews = 3;

	/**
	 * These are volatile because PaceControl reads these flags on its own thread while the UI
	 * thread sets them.
	 */
	private volatile boolean gamePause = false;
	private volatile boolean gameOver = true;
	
	static int NUMBER_RANGE = 20;
	static int health = 100;

	/**
	 * This counts 10 per PaceControl tick rather than wall-clock time, and onDraw resets it after
	 * 30000.
	 */
	private volatile long milliseconds = 0;
	private long endTime = 0;
		
	
	public SceneViewThinkFast(Context context) {
		super(context);
	}

	public SceneViewThinkFast(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void setGamePause(boolean gamePause) {
		this.gamePause = gamePause;
	}

	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}
	
	public void startGame() {
		gameOver = false;
		gamePause = false;
		NUMBER_RANGE = 15;
		milliseconds = 0;
		totalViews = 5;
		health = 100;
		for (int i = 0; i < 20; i++) {
			circles[i] = new CircleViewThinkFast ();
		}
		
		startTime = System.currentTimeMillis();
		
		thinkFast.onGameStarted();
		
		new PaceControl ().start();
	}
	
	public void continueGame () {
		gameOver = false;
		gamePause = false;
		health = 100;
		// Continuing keeps the earned NUMBER_RANGE but caps the visible bubbles at 7.
		if (totalViews > 7) {
			totalViews = 7;
		}
		for (int i = 0; i < 20; i++) {
			circles[i] = new CircleViewThinkFast ();
		}
		
		startTime = System.currentTimeMillis();
		
		thinkFast.onGameContinued();
		
		new PaceControl ().start();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void checkResult(int result) {
		if (gameOver) {
			return;
		}

		int i = 0;

		while (i < totalViews) {
			CircleViewThinkFast view = circles[i];
			// Every visible unsolved bubble with a matching answer is solved by one input, and
			// each adds a point.
			if (result == view.getResult() && !view.isSolved()) {
				view.setSolved(true);
				thinkFast.updateScore (1L);
			}
			i++;
		}
	}
	
	public void registerGameStateChangeListener(ThinkFastActivity game) {
		SceneViewThinkFast.thinkFast = game;
	}

	private void update() {

		int i = 0;

		while (i < totalViews) {
			CircleViewThinkFast view = circles[i];
			if (!view.isSolved())
				view.update();
			else
				view.updateAlpha();
			i++;
		}

	}
	
	class PaceControl extends Thread {

		@Override
		public void run() {
			// The loop exits once gameOver is set; while the game is paused it neither redraws nor
			// counts time.
			while (!gameOver) {
				if (!gamePause) {
					postInvalidate();
					milliseconds+=10;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void updateDifficulty () {
		// These caps match the 20-slot array and a range of 100.
		if (totalViews < 20)
			totalViews++;
		
		if (NUMBER_RANGE < 100)
			NUMBER_RANGE++;
	}
	
	private void drawViews (Canvas canvas) {
		int i = 0;
		while (i < totalViews) {

			CircleViewThinkFast view = circles[i];

			String text = view.getText();
			float x = view.getTextPosition().getX();
			float y = view.getTextPosition().getY();
			
			// A solved bubble shows its answer, centered using the answer's own measured size.
			if (view.isSolved()) {
				text = "" + view.getResult();
				x = view.getResultPosition().getX();
				y = view.getResultPosition().getY();
			}

			canvas.drawCircle(view.getPosition().getX(), view.getPosition().getY(), view.getRadius(), view.getPaint());
			canvas.drawText(text, x, y, view.getTextPaint());

			i++;
		}
	}
	
	public static void healthChanged () {
		thinkFast.onHealthChanged(health);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (gameOver) {
			return;
		}

		update();
		
		// Several bubbles can land in one frame, so health may drop below zero. The round ends on
		// the first frame at or below zero.
		if (health <= 0) {
			gameOver = true;
			thinkFast.onGameOver();
		}

		drawViews (canvas);
	
		// 30000 counted ms is about 3000 ticks; difficulty steps up and the counter restarts.
		if (milliseconds > 30000)
		{			
			updateDifficulty ();
			milliseconds = 0;
		}
	}
}
