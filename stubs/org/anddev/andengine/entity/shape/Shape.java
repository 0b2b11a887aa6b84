// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A shape has a position, a size, a scale, an alpha and a rotation, and runs its modifiers as the
// engine's time passes; a finished modifier is dropped.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public abstract class Shape implements IShape {

	private float mX, mY, mWidth, mHeight;
	private float mScale = 1, mAlpha = 1, mRotation = 0;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	public float getScale() {
		return mScale;
	}

	@Override
	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public boolean contains(final float pX, final float pY) {
		return pX >= mX && pX < mX + mWidth && pY >= mY && pY < mY + mHeight;
	}

	@Override
	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (IShapeModifier shapeModifier : new ArrayList<IShapeModifier>(mShapeModifiers)) {
			shapeModifier.onUpdate(pSecondsElapsed, this);
			if (shapeModifier.isFinished()) {
				mShapeModifiers.remove(shapeModifier);
			}
		}
	}
}
