// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// Calls its listener once, when the modifier ends.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class BaseShapeModifier implements IShapeModifier {

	private final IShapeModifierListener mShapeModifierListener;
	private boolean mFinished = false;

	protected BaseShapeModifier(final IShapeModifierListener pShapeModifierListener) {
		mShapeModifierListener = pShapeModifierListener;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		final float secondsUsed = onAdvance(pSecondsElapsed, pShape);
		if (isDone()) {
			mFinished = true;
			if (mShapeModifierListener != null) {
				mShapeModifierListener.onModifierFinished(this, pShape);
			}
		}
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	protected abstract float onAdvance(float pSecondsElapsed, IShape pShape);

	protected abstract boolean isDone();
}
