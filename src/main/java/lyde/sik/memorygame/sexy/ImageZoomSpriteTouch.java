/*
 * A touch surface over the zoomed image. It claims down and up events, and on an up while active
 * it clears active and asks Game.hideZoomImage to close the image it currently holds. setActive
 * must be called again before another tap can close anything. setImageId lets one sprite serve
 * different images.
 */
package lyde.sik.memorygame.sexy;

import android.util.Log;
import android.view.MotionEvent;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ImageZoomSpriteTouch extends Sprite {

	float BUTTONS_CLICK_ANIMATION_TIME = 0.4f;
	float BUTTONS_HIDE_ANIMATION_TIME = 0.5f;
	public int imageId;
	public Game activity;
	public int clicked = 0;
	public int found = 0;
	public String imagePath;
	public boolean active = false;
	public boolean touchOn = false;
	
	public ImageZoomSpriteTouch(float pX, float pY, float pWidth, float pHeight,	TextureRegion pTextureRegion, int _imageId, Game _activity) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		imageId = _imageId;
		activity = _activity;
		
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("MemoryGame", "ImageZoomSpriteTouch onAreaTouched ACTION_DOWN " );
			// Claiming the down lets this sprite receive the following up.
			return true;
			
		} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
			Log.d("MemoryGame", "ImageZoomSpriteTouch onAreaTouched ACTION_UP imageId = " + imageId);
			
			if (active) {
				Log.d("MemoryGame", "ImageZoomSpriteTouch onAreaTouched ACTION_UP active imageId = " + imageId);
				
				// Cleared before the callback, so repeated ups cannot call hideZoomImage twice
				// until setActive(true) is called again.
				active = false;
				
				this.activity.hideZoomImage(imageId);
			}
			
			
			// The up is consumed even when inactive, so it is not passed on to other touch areas.
			return true;
			
		}
		
		return false;
	}
	
	
	
	public void hide(){
		hideAnimation();
	}
	
	public void hideAnimation(){
		// Width and height of 0 leave the sprite with no area to draw.
		this.setWidth(0);
		this.setHeight(0);
		
		// The scale stays at 1.0, so this step only delays resetting clicked by 0.01 s.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( hideShapeModifierListener(), new ScaleModifier(0.01f, 1.0f, 1.0f));
		this.addShapeModifier(shapeModifier);
	}
	
	private IShapeModifier.IShapeModifierListener hideShapeModifierListener() {
		
		return new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pItem) {
				clicked = 0;
			}
		};
	}

	
	public void setImageId(int _imageId){
		
		// Replacing the id changes which image a later up asks the game to hide.
		imageId = _imageId;
	}
	
	public void setActive(boolean _a){
		active = _a;
	}
	
}
