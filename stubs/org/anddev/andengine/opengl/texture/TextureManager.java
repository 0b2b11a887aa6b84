// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.opengl.texture;

public class TextureManager {

	public void loadTexture(final Texture pTexture) {
		// Nothing is drawn, so there is nothing to upload.
	}
}
