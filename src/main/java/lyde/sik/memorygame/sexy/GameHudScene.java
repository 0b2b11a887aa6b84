/*
 * Builds the game's heads-up layer: a bottom bar with up to three level buttons (reset, previous,
 * next) and two texts at the top showing the level and the miss count. Each button is sized to the
 * bar height, which is buttonsPadding times the screen density. A touch passes only while active
 * is true and changeLevelClicked is false. It then sets changeLevelClicked, plays a sound, may
 * vibrate and runs a bounce animation. The animation's listener finishes the Game activity and
 * starts a new one with a "level" extra. The next button starts at scale 0 with no touch area
 * until activeNextButton grows it and registers it.
 */
package lyde.sik.memorygame.sexy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;

import lyde.sik.memorygame.batman.R;

import org.anddev.andengine.entity.layer.ILayer;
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

public class GameHudScene {

	// ==================================================
	// CONSTRUCTORS
	// ===================================================
	public GameHudScene(Game activityTmp, ILayer layerTmp) {
		
		this.activity = activityTmp;
		this.layer = layerTmp;
		hudWidth = this.activity.camera.getWidth();
        hudHeight = this.activity.camera.getHeight();
        screenDensity = this.activity.screenDensity;
        
        if(activity.resetTextureRegion != null){
					
        	// Ratio that scales the button texture to the buttons bar height
        	float ratio = (activity.resetTextureRegion.getHeight() / (activity.buttonsPadding*screenDensity));
	
			// The button is centred horizontally, and its width is divided by ratio to keep its aspect
			// ratio. Example: a 128x64 region with buttonsPadding 40 at density 1.5 gives height
			// 60, ratio = 64/60, width 120, so posX = cameraWidth/2 - 60.
			float posX = ((activity.cameraWidth / 2) - (activity.resetTextureRegion.getWidth() / ratio / 2));
			// The bar hugs the bottom edge: the top of each button is the camera height minus the
			// bar height. For example, with a height of 800 and a bar of 60, posY is 740.
			float posY = ((activity.cameraHeight - (activity.buttonsPadding*screenDensity)));
			float width = (activity.resetTextureRegion.getWidth() / ratio);
			float height = (activity.buttonsPadding*screenDensity);
	
			// The handler always returns false, so the touch is reported as not handled even when
			// it starts a level change.
			this.resetSprite = new Sprite(posX, posY, width, height, activity.resetTextureRegion) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(active ){
						
						// A latch shared by all three buttons, so a second tap during the
						// animation cannot start a second restart. Nothing in this class sets it
						// back to false.
						if(!changeLevelClicked){
							changeLevelClicked = true;
							resetSpriteAnimation();
						}
					}
					return false;
				};
			};
			
			layer.addEntity(this.resetSprite);
			// Without this registration the sprite would be drawn but would never get
			// onAreaTouched calls.
			layer.registerTouchArea(this.resetSprite);
			
        }
        
        
		if(activity.previousTextureRegion != null){
		
			float ratio = (activity.previousTextureRegion.getHeight() / (activity.buttonsPadding*screenDensity));
	
			// The previous button sits 10 px from the left edge. Its width is scaled by the same
			// height ratio as the reset button.
			float posX = 10;
			float posY = ((activity.cameraHeight - (activity.buttonsPadding*screenDensity)));
			float width = (activity.previousTextureRegion.getWidth() / ratio);
			float height = (activity.buttonsPadding*screenDensity);
			
			
			
	
			previousSprite = new Sprite(posX, posY, width, height, activity.previousTextureRegion) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (active) {
						if (!changeLevelClicked) {
							changeLevelClicked = true;
							previousSpriteAnimation();
						}
					}
					return false;
				};
			};
			
			
	
			this.layer.addEntity(this.previousSprite);
			this.layer.registerTouchArea(this.previousSprite);
			
		}
		
		
		
		if(activity.nextTextureRegion != null){

			float ratio = (activity.nextTextureRegion.getHeight() / (activity.buttonsPadding*screenDensity));
			
			// The next button is right-aligned with a 10 px margin. For example, a camera width of
			// 480 and a scaled width of 120 give posX = 350.
			float posX = (activity.cameraWidth - activity.nextTextureRegion.getWidth() / ratio - 10);
			float posY = ((activity.cameraHeight - (activity.buttonsPadding*screenDensity)));
			float width = (activity.nextTextureRegion.getWidth() / ratio);
			float height = (activity.buttonsPadding*screenDensity);
	
			this.nextSprite = new Sprite(posX, posY, width, height, activity.nextTextureRegion) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (active) {
						if (!changeLevelClicked) {
							changeLevelClicked = true;
							nextSpriteAnimation();
						}
					}
					return false;
				};
			};
			
			// Hidden until activeNextButton() shows it and registers its touch area
			this.nextSprite.setScale(0);
			
			// Only added for drawing here; touch comes later from the listener in
			// activeNextButton.
			this.layer.addEntity(this.nextSprite);
			
		
		}

		// game_texts: [0] = text size, [1] = text color
		String[] game_texts_appareance = this.activity.getResources().getStringArray(R.array.game_texts);
		// The font glyphs are drawn into this texture, so the texture and the font must both be
		// loaded through the engine's managers before the texts can render.
		Texture textsFont_texture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Font size is the configured size times the density. A non-numeric size throws
		// NumberFormatException and a bad colour string throws IllegalArgumentException.
		Font textsFont = FontFactory.createFromAsset(textsFont_texture, this.activity, "fontGame.ttf", Float.parseFloat(game_texts_appareance[0]) * screenDensity, true, Color.parseColor(game_texts_appareance[1]));
		this.activity.getEngine().getTextureManager().loadTexture(textsFont_texture);
		this.activity.getEngine().getFontManager().loadFont(textsFont);
		
		String levelName = this.activity.getString(R.string.level) + ": 1";
		
		// The last argument caps how many characters this text can hold, which also limits what
		// setLevel can display later.
		levelText = new ChangeableText(10, 5.0f, textsFont, levelName, 11);
		this.layer.addEntity(this.levelText);
		
		
		String nbMissesName = this.activity.getString(R.string.misses) + ": 0";

		
		this.nbMissesText = new ChangeableText(0.0f, 0.0f, textsFont, nbMissesName, 11);
		this.layer.addEntity(this.nbMissesText);
		// Right-aligns the misses text, using the unscaled configured size as the margin. For
		// example, hudWidth 480, text width 100 and size 20 give x = 360. The width is measured on
		// the initial ": 0" text, so the position does not follow later changes in length.
		this.nbMissesText.setPosition(hudWidth - nbMissesText.getWidth() - Float.parseFloat(game_texts_appareance[0]), 5.0f);
	}

	public void resetSpriteAnimation(){
		// Vibration of 200 ms happens only when the "vibrate" preference is true; it defaults to
		// false when unset.
		activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND, 1);
		if (activity.settings.getBoolean("vibrate", false)) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
	
		
		// The steps run in order: fade in over 0.2 s, grow 1 to 1.2 (about 0.067 s), shrink back
		// (about 0.133 s), then 1 to 1.05 and back (about 0.067 s each). The listener fires after
		// roughly 0.53 s.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( getResetClickShapeModifierListener(), new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.0f, 1.20f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*2,1.20f, 1.0f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1, 1.0f, 1.05f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.05f, 1.0f));
		resetSprite.addShapeModifier(shapeModifier);
	}
	
	private IShapeModifier.IShapeModifierListener getResetClickShapeModifierListener() {
		
		return new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pItem) {
				// Restarts the same level. finish() is called before startActivity(), so the
				// current Game is torn down and a fresh one reads the "level" extra as a string.
				Intent i = new Intent().setClass(activity, Game.class);
				i.putExtra("level", "" + activity.level);
				activity.finish();
				activity.startActivity(i);
			}
		};
	}
	
	public void previousSpriteAnimation(){
		activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND, 1);
		if (activity.settings.getBoolean("vibrate", false)) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
	
		
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( getPreviousClickShapeModifierListener(), new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.0f, 1.20f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*2,1.20f, 1.0f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1, 1.0f, 1.05f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.05f, 1.0f));
		previousSprite.addShapeModifier(shapeModifier);
	}
	
	private IShapeModifier.IShapeModifierListener getPreviousClickShapeModifierListener() {
		
		return new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pItem) {
				Intent i = new Intent().setClass(activity, Game.class);
				
				// Clamped at 1, so on level 1 this step gives 0, which becomes 1 and replays the
				// first level.
				int level = activity.level - 1;
				if(level<=0){
					level=1;
				}
				
				i.putExtra("level", "" + level);
				activity.finish();
				activity.startActivity(i);
			}
		};
	}
	
	
	public void nextSpriteAnimation(){
		activity.mSoundManager.playSound(SoundManager.TOUCH_SOUND, 1);
		if (activity.settings.getBoolean("vibrate", false)) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
	
		
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( getNextClickShapeModifierListener(), new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.0f, 1.20f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*2,1.20f, 1.0f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1, 1.0f, 1.05f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.05f, 1.0f));
		nextSprite.addShapeModifier(shapeModifier);
	}
	
	private IShapeModifier.IShapeModifierListener getNextClickShapeModifierListener() {
		
		return new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pItem) {
				Intent i = new Intent().setClass(activity, Game.class);
				// No upper bound is applied here; for example, level 5 starts level 6.
				i.putExtra("level", "" + (activity.level+1));
				activity.finish();
				activity.startActivity(i);
			}
		};
	}
	
	public void activeNextButton(){
		// The touch area is registered only when the grow-in animation ends, so taps during the
		// animation are ignored. The first scale step starts from 0, matching the scale set in the
		// constructor.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier( new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				layer.registerTouchArea(nextSprite);
			}
		},new FadeInModifier(BUTTONS_CLICK_ANIMATION_TIME), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,0, 1.20f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*2,1.20f, 1.0f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1, 1.0f, 1.05f), new ScaleModifier((BUTTONS_CLICK_ANIMATION_TIME/3)*1,1.05f, 1.0f));
		nextSprite.addShapeModifier(shapeModifier);
	}

	// ==================================================
	// PUBLIC METHODS
	// ==================================================
	public void setLevel(int _level) {
		levelText.setText(this.activity.getString(R.string.level) + ": " + _level);
	}

	public void setActive(boolean _active) {
		// Gates all three buttons. While it is false, touches on them do nothing.
		active = _active;
	}
	
	public void setNbMisses(int _nbMisses) {
		nbMissesText.setText(this.activity.getString(R.string.misses) + ": " +  _nbMisses);
	}

	// ==================================================
	// FIELDS
	// ==================================================
	float BUTTONS_CLICK_ANIMATION_TIME = 0.2f;

	public float hudWidth = 0;
	public float hudHeight = 0;
	public float screenDensity = 0;
	boolean active = false;
	boolean changeLevelClicked = false;
	
	Sprite resetSprite;
	Sprite previousSprite;
	Sprite nextSprite;
	ChangeableText levelText;
	ChangeableText nbMissesText;
	
	
	Game activity;
	ILayer layer;
}
