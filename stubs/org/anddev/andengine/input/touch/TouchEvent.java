// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A touch in scene coordinates.
package org.anddev.andengine.input.touch;

public class TouchEvent {

	private final int mAction;
	private final float mX, mY;

	public TouchEvent(final int pAction, final float pX, final float pY) {
		mAction = pAction;
		mX = pX;
		mY = pY;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
