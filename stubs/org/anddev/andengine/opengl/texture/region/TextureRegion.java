// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A part of a texture, as large as the image put there; nothing is drawn, so only the size is kept.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {

	private final int mWidth, mHeight;

	public TextureRegion(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
