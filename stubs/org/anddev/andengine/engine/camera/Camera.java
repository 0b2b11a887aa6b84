// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.engine.camera;

public class Camera {

	private final float mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
