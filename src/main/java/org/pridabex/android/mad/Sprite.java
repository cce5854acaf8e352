/*
 * Wraps a Frames source with a position and a current frame index, and passes size and frame
 * lookups through to it. The placement helpers set the top-left corner from another point. For
 * example, left puts the right edge at x, so x 100 with width 20 gives 80, and center halves the
 * size with integer division.
 */
package org.pridabex.android.mad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Sprite implements Frames {
	private int frameIndex;
	private Frames frames;
	private int coordX = 0;
	private int coordY = 0;
	
	public Sprite(Frames frames) {
		this.frames = frames;
	}
	
	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}
	
	public Sprite setX(int newValue) {
		coordX = newValue;
		return this;
	}
	
	public int getX() {
		return coordX;
	}
	
	public Sprite setY(int newValue) {
		coordY = newValue;
		return this;
	}
	
	public int getY() {
		return coordY;
	}
	
	/**
	 * Bounds are inclusive on both sides, so a sprite at x 10 with width 20 reports hits from 10
	 * to 30.
	 */
	public boolean ptin(int x, int y) {
		return x >= coordX && x <= coordX + getWidth() && y >= coordY && y <= coordY + getHeight();
	}

	public void left(int x) {
		setX(x - getWidth());
	}

	public void above(int y) {
		setY(y - getHeight());
	}
	
	public void center(int x, int y) {
		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}

	@Override
	public int getWidth() {
		return frames.getWidth();
	}

	@Override
	public int getHeight() {
		return frames.getHeight();
	}

	@Override
	public Bitmap getFrame(int frameIndex) {
		return frames.getFrame(frameIndex);
	}

	@Override
	public int size() {
		return frames.size();
	}
	
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(frames.getFrame(frameIndex), getX(), getY(), paint);
	}
}
