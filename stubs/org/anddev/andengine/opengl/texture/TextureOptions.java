// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.opengl.texture;

public enum TextureOptions {
	BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
