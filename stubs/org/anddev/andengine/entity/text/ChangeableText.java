// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A text whose words can change, keeping at most the number of characters it was made for; its size
// is the font's measure of the text.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Shape {

	private final Font mFont;
	private final int mCharactersMaximum;
	private String mText;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public void setText(final String pText) {
		mText = pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText;
		setWidth(mFont.getStringWidth(mText));
		setHeight(mFont.getLineHeight());
	}

	public String getText() {
		return mText;
	}

	public int getCharacterCount() {
		return mText.length();
	}
}
