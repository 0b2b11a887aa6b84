// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A font measures text with its typeface at its size.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {

	private final Paint mPaint = new Paint();

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public float getStringWidth(final String pText) {
		return mPaint.measureText(pText);
	}

	public float getLineHeight() {
		final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		return fontMetrics.descent - fontMetrics.ascent;
	}
}
