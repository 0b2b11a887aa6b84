// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A region made from an asset image takes the image's pixel size.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Asset not found: " + pAssetPath, e);
		}
		return new TextureRegion(options.outWidth, options.outHeight);
	}
}
