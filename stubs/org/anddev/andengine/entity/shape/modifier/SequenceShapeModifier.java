// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// Runs its modifiers one after the other; the time one leaves over goes on to the next.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier extends BaseShapeModifier {

	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex = 0;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pShapeModifierListener);
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	protected float onAdvance(final float pSecondsElapsed, final IShape pShape) {
		float secondsUsed = 0;
		while (mCurrentIndex < mShapeModifiers.length) {
			final IShapeModifier current = mShapeModifiers[mCurrentIndex];
			secondsUsed += current.onUpdate(pSecondsElapsed - secondsUsed, pShape);
			if (!current.isFinished()) {
				break;
			}
			mCurrentIndex++;
		}
		return secondsUsed;
	}

	@Override
	protected boolean isDone() {
		return mCurrentIndex >= mShapeModifiers.length;
	}
}
