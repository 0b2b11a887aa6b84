// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class FontFactory {

	public static Font createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), pAssetPath), pSize, pAntiAlias, pColor);
	}
}
