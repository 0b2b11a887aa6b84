// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(final Font pFont) {
		// Nothing is drawn, so there are no glyphs to upload.
	}
}
