/*
 * Holds an enlarged image and remembers the position it was built at in originX and originY.
 * Hiding shrinks it from scale 1 to 0 over 0.1 s, with no completion listener and no touch
 * handling of its own.
 */
package lyde.sik.memorygame.sexy;

import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ImageZoomSprite extends Sprite {

	float BUTTONS_CLICK_ANIMATION_TIME = 0.4f;
	float BUTTONS_HIDE_ANIMATION_TIME = 0.1f;
	public int imageId;
	public Game activity;
	public int clicked = 0;
	public int found = 0;
	public String imagePath;
	public boolean touchOn = false;
	public float originX = 0;
	public float originY = 0;
	
	public ImageZoomSprite(float pX, float pY, float pWidth, float pHeight,	TextureRegion pTextureRegion, int _imageId, Game _activity) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		imageId = _imageId;
		activity = _activity;
		originX = pX;
		originY = pY;
		
	}
	
	public void hide(){
		hideAnimation();
	}
	
	public void hideAnimation(){
		
		// The scale starts at 1.0 whatever the current scale is, so a sprite at another scale
		// jumps to 1 before shrinking.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( new ScaleModifier(BUTTONS_HIDE_ANIMATION_TIME, 1.0f, 0f));
		this.addShapeModifier(shapeModifier);
	}
	

	
	
}
