/*
 * A card sprite on the game board. A press followed by a release on the same card flips it once.
 * The flip plays a sound and a grow animation, and when that ends it reports to Game.clickImage.
 * Hiding the card fades it out and, once the fade ends, resets clicked so the card can be flipped
 * again. After a win, a release opens the zoom view of the card's image instead.
 */
package lyde.sik.memorygame.sexy;

import android.view.MotionEvent;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ImageSprite extends Sprite {

	float BUTTONS_CLICK_ANIMATION_TIME = 0.4f;
	float BUTTONS_HIDE_ANIMATION_TIME = 0.4f;
	public int imageId;
	public Game activity;
	/**
	 * 0 means the card can be flipped and 1 means a flip is in progress or the card is shown. Only
	 * the hide animation's listener sets it back to 0.
	 */
	public int clicked = 0;
	public int found = 0;
	public String imagePath;
	/**
	 * Set on a down on this card, so a drag that starts elsewhere and ends on the card does not
	 * flip it. Outside and cancel events clear it.
	 */
	public boolean touchOn = false;
	
	public ImageSprite(float pX, float pY, float pWidth, float pHeight,	TextureRegion pTextureRegion, int _imageId, Game _activity) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		imageId = _imageId;
		activity = _activity;
		
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// A negative imageId turns off all touch handling, and the method falls through to return
		// false.
		if (imageId >= 0) {
			
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				touchOn = true;
				// Returning true on down claims the gesture.
				return true;
			}
			
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
				touchOn = false;
				
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_CANCEL) {
				touchOn = false;
				
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
				
				// Once started, an up flips the card once; after a win it opens the zoom view
				// unless a zoom is already running.
				if (activity.gameState == activity.GAME_STATE_STARTED) {
					
					if(clicked == 0 && touchOn == true ){
						touchOn = false;
						clicked = 1;
						clickButtonSpriteAnimation();
					}
					
					return false;
				}
				else if (activity.gameState == activity.GAME_STATE_WIN) {
					if(!activity.zooming){
						activity.showZoomImage(imageId);
						return true;
					}
					
				}
				
			
				
			}
			
		}
		
		return false;
	}
	
	
	public void clickButtonSpriteAnimation(){
		
		// Different sound for the first and the second image of a pair
		if(activity.firstClickImageId<0){
			activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND,1);
		}
		else
		{
			activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND2,1);
		}
		
		// Snaps the scale to 0, sets alpha to full within 0.01 s, grows 0 to 1.2 over about 0.133
		// s, then settles to 1 over about 0.267 s. clickImage is called about 0.41 s after the
		// tap.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( getButtonClickShapeModifierListener(),new ScaleModifier(0f,0f, 0f),  new FadeInModifier(0.01f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,0f, 1.20f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*2,1.20f, 1.0f));
		this.addShapeModifier(shapeModifier);
	}
	
	private IShapeModifier.IShapeModifierListener getButtonClickShapeModifierListener() {
		
		return new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pItem) {
				// Passes this sprite so the game can later call hide() on it.
				activity.clickImage(imageId, ImageSprite.this);
			}
		};
	}
	
	
	
	public void hide(){
		hideAnimation();
	}
	
	public void hideAnimation(){
		// clicked stays 1 for the whole 0.4 s fade, so the card cannot be flipped again until the
		// fade finishes.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( hideShapeModifierListener(), new FadeOutModifier(BUTTONS_HIDE_ANIMATION_TIME));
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

	
	
}
