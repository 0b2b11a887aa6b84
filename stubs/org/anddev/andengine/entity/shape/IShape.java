// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public interface IShape {

	void setScale(float pScale);

	void setAlpha(float pAlpha);

	void setRotation(float pRotation);

	void addShapeModifier(IShapeModifier pShapeModifier);

	void onUpdate(float pSecondsElapsed);
}
