// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// Nothing is drawn, so a texture holds no pixels; its regions keep the sizes of their images.
package org.anddev.andengine.opengl.texture;

public class Texture {

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
