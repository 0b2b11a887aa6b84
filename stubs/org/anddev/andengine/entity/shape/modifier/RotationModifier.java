// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class RotationModifier extends ValueShapeModifier {

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setRotation(pValue);
	}
}
