// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// Moves one value of the shape from one number to another over its duration; a zero-length one
// sets the end value at once.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class ValueShapeModifier extends BaseShapeModifier {

	private final float mDuration, mFromValue, mToValue;
	private float mSecondsElapsed = 0;

	protected ValueShapeModifier(final float pDuration, final float pFromValue, final float pToValue) {
		super(null);
		mDuration = pDuration;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	@Override
	protected float onAdvance(final float pSecondsElapsed, final IShape pShape) {
		final float secondsLeft = mDuration - mSecondsElapsed;
		final float secondsUsed;
		if (pSecondsElapsed >= secondsLeft) {
			secondsUsed = secondsLeft;
			mSecondsElapsed = mDuration;
		} else {
			secondsUsed = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		final float percentage = mDuration == 0 ? 1 : mSecondsElapsed / mDuration;
		onSetValue(pShape, mFromValue + (mToValue - mFromValue) * percentage);
		return secondsUsed;
	}

	@Override
	protected boolean isDone() {
		return mSecondsElapsed >= mDuration;
	}

	protected abstract void onSetValue(IShape pShape, float pValue);
}
