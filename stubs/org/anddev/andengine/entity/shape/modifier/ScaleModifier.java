// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends ValueShapeModifier {

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, pFromScale, pToScale);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setScale(pValue);
	}
}
