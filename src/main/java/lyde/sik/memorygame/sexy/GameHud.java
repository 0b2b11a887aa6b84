/*
 * Builds an on-screen overlay for the Game activity: reset, previous and next buttons along the
 * bottom edge, plus level and misses counters at the top. A button touch sets the shared
 * changeLevelClicked flag, plays a sound, vibrates if the "vibrate" setting is on, and runs a
 * bounce animation. When that animation ends, its listener finishes the activity and starts a new
 * Game with a "level" string extra. The next button starts at scale zero with no touch area, and
 * only activeNextButton makes it visible and touchable.
 */
package lyde.sik.memorygame.sexy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;

import lyde.sik.memorygame.batman.R;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.util.modifier.IModifier;

public class GameHud extends HUD {

	Sprite resetSprite, previousSprite, nextSprite;
	/**
	 * Used as seconds by the modifiers. Each click sequence is a 0.2 s fade followed by scale
	 * steps of 1/3, 2/3, 1/3 and 1/3 of it, so it lasts about 0.53 s.
	 */
	float BUTTONS_CLICK_ANIMATION_TIME = 0.2f; 

	public float hudWidth = 480f, hudHeight = 800;
        public float screenDensity = 0f;
        
        float textsSize = 25;

	long shootBegin = 0, shootEnd = 0, shootRatio= 40;
	float arrowAngle = 0;
	Sprite forceBarSpriteTop, forceBarSpriteMiddle, forceBarSpriteBottom;
	Sprite jumpSprite;
	
	/**
	 * Shared by all three buttons and never cleared here, so only the first button touch starts an
	 * animation and later touches do nothing.
	 */
	boolean changeLevelClicked = false;
	
	Game activity;
	
	ChangeableText levelText, nbMissesText;

	/**
	 * The activity's camera, screenDensity, buttonsPadding and texture regions must already be
	 * set, because every size and position is read from them here.
	 */
	public GameHud(Game activityTmp) {
		
		activity = activityTmp;
		
		this.setBackgroundEnabled(false);
		
		hudWidth = activity.camera.getWidth();
		hudHeight = activity.camera.getHeight();
                
                screenDensity = activity.screenDensity;
		
		if(activity.resetTextureRegion != null) {	
			// The ratio shrinks the texture so its height equals buttonsPadding * screenDensity.
			// For example, a region 100 high with padding 50 at density 1.5 gives a target of 75,
			// a ratio of about 1.33, and a 200-wide texture drawn 150 wide.
			float ratio = activity.resetTextureRegion.getHeight() / (activity.buttonsPadding * screenDensity);
                        
			// Centred horizontally and resting on the bottom edge. With a 480-wide camera and a
			// 150-wide button, x = 240 - 75 = 165.
			resetSprite = new Sprite((activity.cameraWidth / 2) - (activity.resetTextureRegion.getWidth() / ratio/2), activity.cameraHeight - (activity.buttonsPadding * screenDensity), activity.resetTextureRegion.getWidth() / ratio, (activity.buttonsPadding * screenDensity), activity.resetTextureRegion) {

				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,	float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                        
					// Returning false does not mark the touch as consumed, so the flag is the only
					// guard against repeated starts.
					if(!changeLevelClicked) {
						changeLevelClicked = true;
						resetSpriteAnimation();
					}
					return false;
				}
	        };
	        
	        this.getTopLayer().addEntity(resetSprite);
			this.registerTouchArea(resetSprite);
		}
		if(activity.previousTextureRegion != null) {	
			float ratio = activity.previousTextureRegion.getHeight() / (activity.buttonsPadding * screenDensity);
			// Placed 10 units from the left edge and sized by the same height-ratio rule as the
			// reset button.
			previousSprite = new Sprite(10, activity.cameraHeight - (activity.buttonsPadding * screenDensity), activity.previousTextureRegion.getWidth() / ratio, (activity.buttonsPadding * screenDensity), activity.previousTextureRegion) {

				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,	float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
                                        if(!changeLevelClicked) {
                                            changeLevelClicked = true;
                                            previousSpriteAnimation();
                                        }

					return false;
				}
	        };
                // Already sized by screenDensity above, so it keeps its own scale.
                previousSprite.setScale(1);
	        this.getTopLayer().addEntity(previousSprite);
			this.registerTouchArea(previousSprite);
		}
		if(activity.nextTextureRegion != null) {	
                        float ratio = activity.nextTextureRegion.getHeight() / (activity.buttonsPadding * screenDensity);
			// Right-aligned, with a 10-unit margin: x = cameraWidth - scaled width - 10.
			nextSprite = new Sprite(activity.cameraWidth - (activity.nextTextureRegion.getWidth() / ratio) - 10, activity.cameraHeight - (activity.buttonsPadding * screenDensity), activity.nextTextureRegion.getWidth() / ratio, (activity.buttonsPadding * screenDensity), activity.nextTextureRegion) {

				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,	float pTouchAreaLocalX, float pTouchAreaLocalY) {

                                        if(!changeLevelClicked) {
                                            changeLevelClicked = true;
                                            nextSpriteAnimation();
                                        }
					return false;
				}
	        };
                // Hidden until activeNextButton() shows it and registers its touch area
                nextSprite.setScale(0f);
	        // Added to the layer without a touch area, so while it is at scale zero it cannot
	        // receive touches.
	        this.getTopLayer().addEntity(nextSprite);
		}
		
		// Font height is textsSize scaled by density, for example 25 * 1.5 = 37.5. The texture and
		// font are loaded into the engine managers before any text uses them.
		Texture textsFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font textsFont = FontFactory.createFromAsset(textsFontTexture,
						activity, "font.ttf", textsSize * screenDensity, true,
						Color.parseColor("#ffffff"));
		activity.getEngine().getTextureManager().loadTexture(textsFontTexture);
		activity.getEngine().getFontManager().loadFont(textsFont);
		
		// A ChangeableText's capacity is fixed at creation to 11 characters, so the label, the
		// separator and the number that setLevel or setNbMisses write must fit within that.
		levelText = new ChangeableText(10, 5, textsFont, activity.getString(R.string.level) + ": 1", 11);
		this.getTopLayer().addEntity(levelText);
		
		nbMissesText = new ChangeableText(10, 10, textsFont, activity.getString(R.string.misses) + ": 0", 11);
		this.getTopLayer().addEntity(nbMissesText);
		// Right-aligns the misses text using its initial width, with a margin of textsSize that is
		// not scaled by density. The position is not recomputed when the text later changes.
		nbMissesText.setPosition(hudWidth - nbMissesText.getWidth() - textsSize, 5);
	}
	
	/**
	 * Plays feedback first, then animates. Reloading the level waits for the listener at the end
	 * of the sequence.
	 */
	public void resetSpriteAnimation() {
		activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND, 1);
		
		if(activity.settings.getBoolean("vibrate", false) == true) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
		
		// Modifiers in the sequence run one after another: a fade-in, a pop to 1.2, a return to
		// 1.0, then a smaller 1.05 bounce. The listener fires only after the last step.
		SequenceShapeModifier seqModifier = new SequenceShapeModifier(getResetClickShapeModifierListener(), 
				new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME),
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.2f), 
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*2.0f, 1.2f, 1.0f),new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.05f), 
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.05f, 1.0f));
		resetSprite.addShapeModifier(seqModifier);
	}

	private IShapeModifier.IShapeModifierListener getResetClickShapeModifierListener() {
		return new IShapeModifier.IShapeModifierListener() {

			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pItem) {
				
				// Starts the same level again. The number is passed as a string, and the current
				// activity is finished before the new one is started.
				final Intent i = new Intent().setClass(activity, Game.class);
				i.putExtra("level", "" + activity.level);
                                activity.finish();
                                activity.startActivity(i);
			}
		};
	}
	
public void previousSpriteAnimation() {
		activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND, 1);
		
		if(activity.settings.getBoolean("vibrate", false) == true) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
		
		SequenceShapeModifier seqModifier = new SequenceShapeModifier(getPreviousClickShapeModifierListener(), 
				new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME),
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.2f), 
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*2.0f, 1.2f, 1.0f),new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.05f), 
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.05f, 1.0f));
		previousSprite.addShapeModifier(seqModifier);
	}

	private IShapeModifier.IShapeModifierListener getPreviousClickShapeModifierListener() {
		return new IShapeModifier.IShapeModifierListener() {

			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pItem) {
				
				final Intent i = new Intent().setClass(activity, Game.class);
				// Clamped to 1, so pressing previous on level 1 gives 0, which becomes 1 and
				// restarts level 1.
				int level = activity.level - 1;
				if(level <= 0) {
					level = 1;
				}
				i.putExtra("level", "" + level);
                                activity.finish();
                                activity.startActivity(i);
			}
		};
	}
	
public void nextSpriteAnimation() {
	
		activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND, 1);
		
		if(activity.settings.getBoolean("vibrate", false) == true) {
			((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
		
		// Uses the same bounce sequence as the other buttons, so the level change happens about
		// 0.53 s after the touch.
		SequenceShapeModifier seqModifier = new SequenceShapeModifier(getNextClickShapeModifierListener(), 
				new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME),
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.2f), 
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*2.0f, 1.2f, 1.0f),new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.05f), 
				new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.05f, 1.0f));
		nextSprite.addShapeModifier(seqModifier);
	}

	private IShapeModifier.IShapeModifierListener getNextClickShapeModifierListener() {
		return new IShapeModifier.IShapeModifierListener() {

			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pItem) {
				
				final Intent i = new Intent().setClass(activity, Game.class);
				// No upper bound is applied here. Level 5 launches the game with "6".
				i.putExtra("level", "" + (activity.level + 1));
                                activity.finish();
                                activity.startActivity(i);
			}
		};
	}
	
	/**
	 * Grows the hidden next button from scale 0 and registers its touch area only when the
	 * sequence finishes, so a half-grown button cannot be tapped.
	 */
	public void activeNextButton() {
		
		SequenceShapeModifier seqModifier = new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				GameHud.this.registerTouchArea(nextSprite);
			}
		}, new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME),
		new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 0.0f, 1.2f), new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*2.0f, 1.2f, 1.0f),
		new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.0f, 1.05f), new ScaleModifier(BUTTONS_CLICK_ANIMATION_TIME/3*1.0f, 1.05f, 1.0f));
		nextSprite.addShapeModifier(seqModifier);
	}

	public void setArrowAngle(float angle) {
		this.arrowAngle = angle;
	}
	
	/**
	 * Rewrites the whole label from the string resource each time, for example "Level: 3" (with
	 * the resource's wording) for level 3.
	 */
	public void setLevel(int level) {
		levelText.setText(activity.getString(R.string.level) + ": " + level);
	}
	
	public void setNbMisses(int nbMisses) {
		nbMissesText.setText(activity.getString(R.string.misses) + ": " + nbMisses);
	}


}
