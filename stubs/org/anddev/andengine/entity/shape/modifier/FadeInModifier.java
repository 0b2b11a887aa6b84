// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class FadeInModifier extends ValueShapeModifier {

	public FadeInModifier(final float pDuration) {
		super(pDuration, 0, 1);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setAlpha(pValue);
	}
}
