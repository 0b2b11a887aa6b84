// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// Runs its modifiers together; it ends when the longest ends.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier extends BaseShapeModifier {

	private final IShapeModifier[] mShapeModifiers;

	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		super(null);
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	protected float onAdvance(final float pSecondsElapsed, final IShape pShape) {
		float secondsUsed = 0;
		for (IShapeModifier shapeModifier : mShapeModifiers) {
			secondsUsed = Math.max(secondsUsed, shapeModifier.onUpdate(pSecondsElapsed, pShape));
		}
		return secondsUsed;
	}

	@Override
	protected boolean isDone() {
		for (IShapeModifier shapeModifier : mShapeModifiers) {
			if (!shapeModifier.isFinished()) {
				return false;
			}
		}
		return true;
	}
}
