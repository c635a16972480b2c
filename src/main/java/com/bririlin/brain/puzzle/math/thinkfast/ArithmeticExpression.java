/*
 * Generates a random sum, difference, product or quotient with its integer answer, and measures
 * both strings with one white sans-serif paint so they can be centered on a moving point.
 * generateExpression must run before the sizes mean anything. updatePosition then sets the center,
 * and the two position getters turn it into a text origin by shifting left by half the width and
 * down by half the height.
 */
package com.bririlin.brain.puzzle.math.thinkfast;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.bririlin.brain.puzzle.math.GameInfo;
import com.bririlin.brain.puzzle.math.Position;

import java.util.Random;

public class ArithmeticExpression {

	private float width = 0;
	private float height = 0;
	private float resultWidth = 0;
	private float resultHeight = 0;
	private Position position = new Position(-100, -100);

	private String text = "0 + 0";
	private Paint paint = null;

	private int result = 0;
	
	public ArithmeticExpression () {
		paint = new Paint (Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setTextSize(20 * GameInfo.SCREEN_DENSITY);
	}
	
	void generateExpression () {
		
		int x,y,z;
		
		// x is 1 to NUMBER_RANGE and y is 1 to x, so subtraction never goes below zero; z picks
		// the operator from 0 to 3.
		x = new Random().nextInt(SceneViewThinkFast.NUMBER_RANGE) + 1;
		y = new Random().nextInt(x) + 1;
		z = new Random().nextInt(4);
		
		if (z == 0) {
			text = x + " + " + y;
			result = x + y;
		} else if (z == 1) {
			text = x + " - " + y;
			result = x - y;
		} else if (z == 2) {			
			text = x + " \u00D7 " + y;
			result = x * y;
		} else if (x != 0 && y !=0) {
			// Build the division from a product so the result is a whole number
			z = x * y;		
			// For x=6 and y=4 this shows "24 ÷ 4" with answer 6, the original x.
			text = z + " \u00F7 " + y;
			result = z / y;
		}
		
		// The same Rect is reused for the answer's bounds, which getResultPosition uses once the
		// bubble is solved.
		Rect bounds = new Rect ();
		paint.getTextBounds(text, 0, text.length(), bounds);
		width = bounds.width();
		height = bounds.height();

		paint.getTextBounds("" + result, 0, ("" + result).length(), bounds);
		resultWidth = bounds.width();
		resultHeight = bounds.height();
	}
	
	void updatePosition (float x, float y) {
		position = new Position (x, y);
	}
	
	Position getTextPosition () {
		return new Position (position.getX() - width / 2, position.getY() + height / 2);
	}
	
	Position getResultPosition () {
		return new Position (position.getX() - resultWidth / 2, position.getY() + resultHeight / 2);
	}
	
	String getText () {
		return text;
	}
	
	Paint getPaint () {
		return paint;
	}
	
	int getResult () {
		return result;
	}
	
	float getWidth () {
		return width;
	}
}
