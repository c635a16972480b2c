/*
 * A falling colored bubble that carries one ArithmeticExpression, moves by its speed on each
 * update and bounces between the side edges. newView resets the bubble in place with a fresh
 * expression, a random color and speed, and a start point at top center above the screen. An
 * unsolved bubble that reaches the bottom zone costs the scene 10 health and respawns. A solved
 * one fades through updateAlpha and then respawns. The scene reads the paint, radius and the
 * expression's text positions from it when drawing.
 */
package com.bririlin.brain.puzzle.math.thinkfast;

import android.graphics.Color;
import android.graphics.Paint;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.Position;
import com.bririlin.brain.puzzle.math.Speed;

import java.util.Random;

public class CircleViewThinkFast {

	private float radius = 0;
	
	private Position position = new Position (0, 0);

	private Speed speed = new Speed (0, 0);
	
	private String color = "#000000";
	private String text = null;

	private Paint paint = null;

	private boolean available = true;

	private int [] direction = {1,-1};

	private int health = 100;
	
	private ArithmeticExpression exp = null;
	
	private boolean solved = false;
	
	private int currentAlpha = 255;
	
	public CircleViewThinkFast () {

		newView ();

	}

	void newView () {
		exp = new ArithmeticExpression ();
		exp.generateExpression();
		// Half the expression's text width is padded by 20 dp, so wider expressions get larger
		// circles; for example, 60 px of text at density 2 gives 30 + 40 = 70.
		radius = (exp.getWidth() / 2) + 20 * GameInfo.SCREEN_DENSITY;
		// Only the first seven entries of GameInfo.COLORS are used.
		color = GameInfo.COLORS[new Random().nextInt(7)];
		position = new Position(GameInfo.SCREEN_WIDTH / 2, -100);
		// Horizontal speed is 0 to 3 px per frame with a random sign. Vertical speed is 0 or 1
		// plus 0.25 × density, so the bubble always moves downward.
		speed = new Speed (new Random().nextInt(4) * direction[new Random().nextInt(2)],new Random().nextInt(2) + 0.25f * GameInfo.SCREEN_DENSITY);
		solved = false;
		available = true;
		currentAlpha = 255;
	}

	float getRadius () {
		return radius;
	}

	void setPosition (Position position) {
		this.position = position;
	}

	Position getPosition () {
		return position;
	}

	void setSpeed (Speed speed) {
		this.speed = speed;
	}

	Speed getSpeed () {
		return speed;
	}

	void update () {
		
		position = new Position (position.getX() + speed.getX(), position.getY() + speed.getY());
		
		// This keeps the text centered on the circle, so both drawn positions follow the bubble.
		exp.updatePosition(position.getX(), position.getY());

		// Bounce off the side edges
		if (position.getX() > GameInfo.SCREEN_WIDTH - getRadius() || position.getX() < getRadius()) {	
			changeXDirection ();
		}
		
		if (position.getY() < -100) {		
			newView();
		}
		
		// The bottom limit is the screen height plus the radius minus 200 dp; for example, height
		// 1920, radius 70 and density 2 give 1920 + 70 - 400 = 1590.
		if (position.getY() > GameInfo.SCREEN_HEIGHT + getRadius() - 20 * 10 * GameInfo.SCREEN_DENSITY) {		
			newView();
			SceneViewThinkFast.health-= 10;
			SceneViewThinkFast.healthChanged();
		}
	}

	void updateAlpha () {
		if (currentAlpha > 0) {
			// At 5 per call, alpha goes from 255 to 0 in 51 calls, and the next call respawns the
			// bubble.
			currentAlpha-=5;
		} else {
			newView();
		}
	}
	
	void changeXDirection() {
		speed = new Speed(speed.getX() * -1, speed.getY());
	}

	void changeYDirection() {
		speed = new Speed (0, speed.getY() * -4);
	}
	
	void setColor(String color) {
		this.color = color;
	}
	
	void setText (String text) {
		this.text =  text;	
	}
	
	String getText () {
		return exp.getText();
	}
	
	String getColor() {
		return color;
	}	

	Paint getPaint () {
		// A new Paint is built on each call so the current color and fade alpha show every frame.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor(color));
		paint.setAlpha(currentAlpha);
		
		return paint;
	}
	
	int getResult () {
		return exp.getResult();
	}
	
	Paint getTextPaint () {
		return exp.getPaint();
	}

	Position getTextPosition () {
		return exp.getTextPosition();
	}
	
	Position getResultPosition () {
		return exp.getResultPosition();
	}
	
	void setAvailable (boolean value) {
		this.available = value;
	}

	boolean isAvailable () {
		return available;
	}
	
	void setSolved (boolean value) {
		this.solved = value;
	}
	
	boolean isSolved () {
		return solved;
	}
}
