/*
 * Runs one round of a picture-pairs memory game on AndEngine. The level from the calling intent
 * sets the grid size, and shuffled thumbnails from the assets are laid out in pairs on pads, shown
 * briefly, then faded out. The engine calls onLoadEngine, onLoadResources, onLoadScene and
 * onLoadComplete in turn, and each reads fields the one before filled, such as level, the grid
 * counts, the cell sizes and the texture regions. When the opening reveal ends, start() sets
 * gameState to STARTED, and clickImage then pairs taps by image id. A win stores progress in
 * preferences, checks the score database and shows a score screen, a Twitter dialog or a win
 * animation, while showZoomImage and hideZoomImage show and hide a zoomed full-size copy with its
 * title.
 */
package lyde.sik.memorygame.sexy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import lyde.sik.memorygame.batman.R;
import lyde.sik.memorygame.sexy.db.dbScores;
import lyde.sik.memorygame.sexy.lsAe.LsAeTextureLoader;

import oauth.signpost.OAuthConsumer;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Holds all game state as mutable fields shared by the engine callbacks, the sprite classes that
 * receive a reference to this activity, and the HUD.
 */
public class Game extends LayoutGameActivity implements IAccelerometerListener,Scene.IOnSceneTouchListener{
	/**
	 * Values for gameState; STARTED is the only state from which GAME_STATE_SECOND_CLICK is
	 * accepted, and WIN is set once every pair is found.
	 */
	public static final int GAME_STATE_BEGIN = 1;
	final public int GAME_STATE_STARTED = 2;
	public static final int GAME_STATE_SECOND_CLICK = 4;
	public static final int GAME_STATE_RESET = 3;
	final public int GAME_STATE_WIN = 5;
	
	/**
	 * Number of layers the scene is built with; the layer indices below run from 0 to 5, so it
	 * must stay one more than the highest index.
	 */
	private static final int SCENE_NB_LAYERS = 6;
	static public OAuthConsumer twitter_consumer = null;
	
	/**
	 * Layer indices; later layers are drawn over earlier ones, so zoom images and their titles
	 * cover the board and the buttons.
	 */
	public static final int SCENE_BG1_LAYER = 0;
	public static final int SCENE_GAME_LAYER = 1;
	public static final int SCENE_BUTTONS_LAYER = 2;
	public static final int SCENE_ZOOM_IMAGE_LAYER = 3;
	public static final int SCENE_ZOOM_TEXT_BG_LAYER = 4;
	public static final int SCENE_ZOOM_TEXT_LAYER = 5;
	
	
	/**
	 * Gap between a pad and the edge of its grid cell, scaled by screenDensity; onLoadEngine
	 * shrinks it by one per level above 1, down to 1.
	 */
	public int imagesMargin = 5;
	/**
	 * Extra inset of an image inside its pad, also scaled by screenDensity.
	 */
	public int imagesPadding = 7;
	/**
	 * Defaults only; onLoadEngine replaces the camera and scene sizes with the display's pixel
	 * size.
	 */
	public int cameraWidth = 480;
	public int cameraHeight = 800;
	public float sceneWidth = 480;
	public int sceneHeight = 800;
	
	float screenDensity = 1;
	// available space for images 
	float allowedWidth = 0;
	float allowedHeight = 0;
	
	/**
	 * Heights reserved for the top menu and the bottom buttons, and the border around a zoomed
	 * image, each multiplied by screenDensity where used.
	 */
	float menuPadding = 40;
	float buttonsPadding = 60;
	float zoomPadding = 10;

	/**
	 * Per-image arrays are indexed by image id, 0 to nbImages-1, except imagesSprites, which holds
	 * nbPads entries with each id on two sprites.
	 */
	public String imagesThumbsPaths[] = null;
	public ImageSprite imagesSprites[] = null;
	public String imagesZoomStrings[] = null;
	public String imagesNames[] = null;
	public ImageZoomSprite imagesZoomSprites[] = null;
	public ImageZoomSpriteTouch imageZoomSpriteTouch = null;
	public Sprite imagesZoomBg = null;
	public ChangeableText imagesTitles[] = null;
	public Sprite imagesTitlesBg = null;
	
	public Sprite youWinSprite = null;
	public Sprite youWinRotateSprite = null;
	
	/**
	 * Full-size image regions are filled lazily by showZoomImage; thumbnail regions are all loaded
	 * in onLoadResources.
	 */
	public TextureRegion[] imagesTextureRegion;
	public TextureRegion[] imagesThumbsTextureRegion;
	public TextureRegion defaultImageTextureRegion;
	public TextureRegion resetTextureRegion;
	public TextureRegion nextTextureRegion;
	public TextureRegion previousTextureRegion;
	public TextureRegion padTextureRegion;
	public TextureRegion backgroundTextureRegion;
	public TextureRegion menuBackgroundTextureRegion;
	public TextureRegion youWinTextureRegion;
	public TextureRegion youWinRotateTextureRegion;
	public TextureRegion zoomBgTextureRegion;
	public TextureRegion zoomTouchTextureRegion;
	public TextureRegion zoomTitlesBgTextureRegion;

	
	public Camera camera;
	
	Font textsFont = null;
	Font imagesTitlesFont = null;
	/**
	 * Seconds since the scene started, added to by the scene's update handler.
	 */
	private float totalTimeElapsed = 0;
	
	/**
	 * Highest level finished, read from the LEVEL_DONE preference; a level at or below it opens
	 * the next button at once.
	 */
	int levelDone = 0;
	public int maxLevel = 10;
	SharedPreferences settings = null;
	
	////////////////////////// GAME PARAMETERS //////////////////////////////////////////////
	public int level = 1;
	/**
	 * The grid starts at 2x2 and onLoadResources grows it once per level above 1.
	 */
	int levelWidth = 2;
	int levelHeight = 2;
	int nbImages = 0;
	int nbPads = 0;
	float imagesWidth = 0;
	float imagesHeight = 0;
	
	//////////////////////////// GAME ENGINE ////////////////////////////////////////////////
	
	public Scene scene;
	/**
	 * Image id of the first tap of a pair, or -1 while waiting for one.
	 */
	int firstClickImageId = -1;
	ImageSprite firstImageSprite = null;
	/**
	 * Pairs matched so far; reaching nbImages wins. misses counts mismatched pairs and is shown on
	 * the HUD.
	 */
	int imagesFound = 0;
	int misses = 0;
	
	public int gameState = GAME_STATE_BEGIN;
	
	/**
	 * True while a zoomed image is on screen.
	 */
	public boolean zooming = false;
	
	public SoundManager mSoundManager;
	
	
	GameHudScene gameHudScene;
	
	/**
	 * Sizes the camera and scene to the display, reserves the menu and button space, reads and
	 * clamps the level and records it, then builds a portrait engine whose ratio policy uses the
	 * display size.
	 */
	@Override
	public Engine onLoadEngine() {
	Date  heure_actuelle  =  new  Date();
	SimpleDateFormat formater = new  SimpleDateFormat("hh:mm:ss");
	Log.d("lyde", "onLoadEngine "+formater.format(heure_actuelle));
	DisplayMetrics dm = new DisplayMetrics();
	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	sceneWidth = dm.widthPixels;
	sceneHeight = dm.heightPixels;
	cameraWidth = dm.widthPixels;
	cameraHeight = dm.heightPixels;
	
	this.camera = new Camera(0, 0, cameraWidth, cameraHeight);
	DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
	screenDensity = metrics.density;
	
	allowedWidth = cameraWidth;
	// Example: an 800 px tall screen at density 1.5 leaves 800 - 100 * 1.5 = 650 px of height for
	// the grid.
	allowedHeight = cameraHeight - (menuPadding+buttonsPadding)*screenDensity;
	
	// The level arrives as a string extra and is parsed here; without it the default level 1
	// stays.
	if(this.getIntent().getStringExtra("level") != null){
		this.level = Integer.parseInt(this.getIntent().getStringExtra("level"));
	}
	// Clamped to 1..maxLevel so the grid-growth loop and the margin math stay in range.
	if(this.level < 1){
		this.level = 1;
	}
	if(this.level > this.maxLevel){
		this.level = this.maxLevel;
	}
	// Example: level 3 gives 5 - 2 = 3; level 6 gives 0 and is raised to the floor of 1.
	this.imagesMargin -= (this.level-1);
	if(this.imagesMargin < 1){
		this.imagesMargin = 1;
	}
	this.settings = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = this.settings.edit();
	// Recorded as the last level played each time the engine is loaded.
	editor.putInt("LAST_LEVEL_PLAYED", this.level);
	editor.commit();

	return new Engine(
			new EngineOptions(
					true, 
					EngineOptions.ScreenOrientation.PORTRAIT,
					new RatioResolutionPolicy(
							this.sceneWidth,
							this.sceneHeight
					),
					this.camera
			)
	);
	}
	
	/**
	 * Derives the grid from the level, loads the shared UI textures and one thumbnail texture per
	 * image, then builds the image sprites, two per image plus a blank one on odd grids, and
	 * shuffles them.
	 */
	@Override
	public void onLoadResources() {
		Date  heure_actuelle  =  new  Date();
		SimpleDateFormat formater = new  SimpleDateFormat("hh:mm:ss");
		Log.d("lyde", "onLoadResources "+formater.format(heure_actuelle));
		this.levelDone = settings.getInt("LEVEL_DONE", 0);
		// Each step grows the shorter side, height first on ties. Example: level 3 runs twice, 2x2
		// to 2x3 to 3x3, so nbPads is 9 and nbImages is 4.
		for(int i = 1; i < this.level; i++){
			if(this.levelHeight>this.levelWidth){
				this.levelWidth++;
			}else{
				this.levelHeight++;
			}
		}
		this.nbPads = this.levelHeight * this.levelWidth;
		// Integer division, so on an odd pad count one pad is left without an image.
		this.nbImages = this.nbPads/2;
		
		this.imagesThumbsTextureRegion = new TextureRegion[this.nbImages];
		this.imagesTextureRegion = new TextureRegion[this.nbImages];

		// Cells are made square by taking the smaller of the width and height shares. Example: 480
		// px wide, 650 px high and a 3x3 grid give 160 and 216, so both become 160.
		imagesWidth = allowedWidth/this.levelWidth;
		imagesHeight = (int) (allowedHeight/levelHeight);
		if(imagesHeight > imagesWidth){
			imagesHeight = imagesWidth;
		}else{
			imagesWidth = imagesHeight;
		}
		
		
		
		LsAeTextureLoader textureLoader = new LsAeTextureLoader(this);
		
		textureLoader.setTextureRegionFromAsset("default.png");
	    textureLoader.setTextureRegionFromAsset("reset.png");
	    textureLoader.setTextureRegionFromAsset("arrowLeft.png");
	    textureLoader.setTextureRegionFromAsset("arrowRight.png");
	    textureLoader.setTextureRegionFromAsset("pad.png");
	    textureLoader.setTextureRegionFromAsset("background.png");
	    textureLoader.setTextureRegionFromAsset("gameTopMenu.png");
	    textureLoader.setTextureRegionFromAsset("youWinScale.png");
	    textureLoader.setTextureRegionFromAsset("youWinRotate.png");
	    textureLoader.setTextureRegionFromAsset("zoom_bg.png");
	    textureLoader.setTextureRegionFromAsset("zoomTouch.png");
	    textureLoader.setTextureRegionFromAsset("zoomTitlesBg.png");
	    textureLoader.generate();
	    // Indices 0 to 11 pair with the twelve assets in the order they were added above; keep
	    // both lists in the same order.
	    this.defaultImageTextureRegion = textureLoader.getTextureRegion(0);
	    this.resetTextureRegion = textureLoader.getTextureRegion(1);
	    this.previousTextureRegion = textureLoader.getTextureRegion(2);
	    this.nextTextureRegion = textureLoader.getTextureRegion(3);
	    this.padTextureRegion = textureLoader.getTextureRegion(4);
	    this.backgroundTextureRegion = textureLoader.getTextureRegion(5);
	    this.menuBackgroundTextureRegion = textureLoader.getTextureRegion(6);
	    this.youWinTextureRegion = textureLoader.getTextureRegion(7);
	    this.youWinRotateTextureRegion = textureLoader.getTextureRegion(8);
	    this.zoomBgTextureRegion = textureLoader.getTextureRegion(9);
	    this.zoomTouchTextureRegion = textureLoader.getTextureRegion(10);
	    this.zoomTitlesBgTextureRegion = textureLoader.getTextureRegion(11);

	    this.enableAccelerometerSensor(this);

	    // Image names are the thumbnail file names; imagesNames keeps them for building zoom
	    // titles later.
	    this.imagesThumbsPaths = getRandomImagesThumbsPath(nbImages);
	    this.imagesNames = new String[nbImages];
	    
	    Texture[] imagesThumbsTexture = new Texture[nbImages];
	    for(int i = 0; i < nbImages; i++){
	    	// One 128x128 texture per thumbnail, with the region cut from its top-left corner.
	    	imagesThumbsTexture[i] = new Texture(128, 128, TextureOptions.BILINEAR);
	        this.imagesThumbsTextureRegion[i] = TextureRegionFactory.createFromAsset(imagesThumbsTexture[i],this, "images_thumbnails/"+this.imagesThumbsPaths[i], 0, 0);
	        this.getEngine().getTextureManager().loadTexture(imagesThumbsTexture[i]);
	        this.imagesNames[i] = this.imagesThumbsPaths[i];
	    }
	    this.imagesSprites = new ImageSprite[nbPads];
	    
	    // Images are inset by margin plus padding on each side of the cell, so they sit inside the
	    // pads, which onLoadScene insets by the margin alone.
	    float padsImagesWidth = imagesWidth - (imagesMargin +imagesPadding)*screenDensity*2;
	    float padsImagesHeight = imagesHeight - (imagesMargin +imagesPadding)*screenDensity*2;
	    
	    for(int i = 0; i < nbImages; i++){
	    	// Both sprites of a pair carry id i and the thumbnail region; their imagePath differs
	    	// only in folder, the thumbnail folder for the first and the full image folder for the
	    	// second.
	    	this.imagesSprites[i] = new ImageSprite(0, 0, padsImagesWidth, padsImagesHeight, this.imagesThumbsTextureRegion[i], i, this);
	    	this.imagesSprites[i].imagePath = "images_thumbnails/"+this.imagesThumbsPaths[i];
	    	
	    	this.imagesSprites[nbImages+i] = new ImageSprite(0, 0, padsImagesWidth, padsImagesHeight, this.imagesThumbsTextureRegion[i], i, this);
	    	this.imagesSprites[nbImages+i].imagePath = "images/"+this.imagesThumbsPaths[i];
	    }
	    // An odd grid gets a blank tile with id -1 in the last slot; it never matches an image id
	    // and is left out of the reveal modifiers added in the loop of onLoadComplete.
	    if(nbPads % 2 == 1){
	    	this.imagesSprites[nbPads-1] = new ImageSprite(0, 0, padsImagesWidth, padsImagesHeight, this.defaultImageTextureRegion, -1, this);
	    }
	    // Shuffling in place after filling means the grid order set in onLoadScene follows this
	    // array.
	    randomiseImageSpriteString(this.imagesSprites);
	    this.mSoundManager = new SoundManager(getApplicationContext());
	    // Sound on or off comes from the 'sounds' preference, on by default.
	    this.mSoundManager.active = this.settings.getBoolean("sounds", true);

	}

	
	/**
	 * Builds the layered scene: background and menu bar, a grid of pads with the shuffled image
	 * sprites over them, hidden zoom sprites and backdrops, and the two fonts.
	 */
	@Override
	public Scene onLoadScene() {
		Date  heure_actuelle  =  new  Date();
		SimpleDateFormat formater = new  SimpleDateFormat("hh:mm:ss");
		Log.d("lyde", "onLoadScene "+formater.format(heure_actuelle));
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.scene = new Scene(SCENE_NB_LAYERS);
		// With binding on, later events of a touch go to the area that received its down event.
		this.scene.setTouchAreaBindingEnabled(true);
		this.scene.setOnSceneTouchListener(this);
		Sprite backgroundSprite = new Sprite(0, 0, this.sceneWidth, this.sceneHeight, this.backgroundTextureRegion);
		this.scene.getLayer(SCENE_BG1_LAYER).addEntity(backgroundSprite);

		// The menu bar is stretched to the scene width keeping its aspect. Example: a 480x80
		// texture on a 720 px scene gives ratio 0.667 and a height of 120.
		float ratio = this.menuBackgroundTextureRegion.getWidth()/ this.sceneWidth;
		Sprite menuBackgroundSprite = new Sprite(0, 0, this.sceneWidth, this.menuBackgroundTextureRegion.getHeight() / ratio, this.menuBackgroundTextureRegion);
		this.scene.getLayer(SCENE_BG1_LAYER).addEntity(menuBackgroundSprite);
		
		this.scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {}
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				totalTimeElapsed += pSecondsElapsed;
			}
		});
		
		// The first pass lays out pads; the start point centers the grid horizontally and in the
		// space between the menu and the buttons, then adds the margin.
		int rowCpt = 0;
		int colCpt = 0;
		float usedSpaceWidth = imagesWidth*levelWidth;
		float usedSpaceHeight = imagesHeight*levelHeight;
		float xCtp = imagesMargin*screenDensity+((cameraWidth-usedSpaceWidth)/2);
		float yCtp = (menuPadding+ imagesMargin )*screenDensity+((cameraHeight-usedSpaceHeight- (menuPadding+buttonsPadding)*screenDensity)/2);
		
		float padsWidth = imagesWidth - imagesMargin*screenDensity*2;
		float padsHeight = imagesHeight - imagesMargin*screenDensity*2;
	    
		for(int i = 0; i < nbPads; i++){
			
			// Pads are added to the game layer before the image sprites, so the images are drawn
			// over them.
			Sprite padSprite = new Sprite(0, 0, padsWidth, padsHeight, this.padTextureRegion);
			this.scene.getLayer(SCENE_GAME_LAYER).addEntity(padSprite);
			padSprite.setPosition(xCtp, yCtp);

			colCpt++;
			// After each levelWidth pads the column goes back to the left and moves down one cell.
			// Example: with 3 columns it wraps after pads 3, 6 and 9.
			if(colCpt % levelWidth == 0){
				rowCpt++;
				xCtp = imagesMargin * screenDensity + ((cameraWidth - usedSpaceWidth) / 2);
				yCtp += imagesHeight;
			}else{
				xCtp += imagesWidth;
			}
		}
		
		rowCpt = 0;
		colCpt = 0;
		// The second pass places the image sprites on the same grid, offset by the padding so each
		// sits inside its pad, and registers each as a touch area.
		xCtp = imagesMargin * screenDensity + ((cameraWidth - usedSpaceWidth) / 2)+imagesPadding * screenDensity;
		yCtp = (menuPadding + imagesMargin + imagesPadding)
				* screenDensity
				+ ((cameraHeight - usedSpaceHeight - (menuPadding + buttonsPadding) * screenDensity) / 2);
		
		for(int i = 0; i < nbPads; i++){
			this.scene.getLayer(SCENE_GAME_LAYER).addEntity(this.imagesSprites[i]);
			this.scene.registerTouchArea(this.imagesSprites[i]);
			this.imagesSprites[i].setPosition(xCtp, yCtp);

			colCpt++;
			if(colCpt % levelWidth == 0){
				rowCpt++;
				xCtp = imagesMargin * screenDensity + ((cameraWidth - usedSpaceWidth) / 2)+imagesPadding * screenDensity;
				yCtp += imagesHeight;
			}else{
				xCtp += imagesWidth;
			}
		}
		//// ZOOM IMAGE
		this.imageZoomSpriteTouch = new ImageZoomSpriteTouch(0, 0, 0, 0, this.zoomTouchTextureRegion, 0, this);
		this.imageZoomSpriteTouch.setActive(false);
		this.scene.registerTouchArea(this.imageZoomSpriteTouch);
		this.scene.getLayer(SCENE_ZOOM_IMAGE_LAYER).addEntity(this.imageZoomSpriteTouch);
		
		// The zoom backdrop and the title backdrop start at zero size and are sized around the
		// current image and title when one is shown.
		this.imagesZoomBg = new Sprite(0, 0, 0, 0, this.zoomBgTextureRegion);
		this.scene.getLayer(SCENE_ZOOM_IMAGE_LAYER).addEntity(this.imagesZoomBg);
		
		this.imagesZoomSprites = new ImageZoomSprite[this.nbImages];
		
		this.imagesTitlesBg = new Sprite(0, 0, 0, 0, this.zoomTitlesBgTextureRegion);
		this.scene.getLayer(SCENE_ZOOM_TEXT_BG_LAYER).addEntity(this.imagesTitlesBg);
		
		
		// Description strings are looked up by the numeric stem of an image's file name when its
		// title is first built.
		this.imagesZoomStrings = this.getResources().getStringArray(R.array.images_description);
		this.imagesTitles = new ChangeableText[this.nbImages];

		// Each font packs its glyphs from the origin of its own 512x512 texture; both textures are
		// loaded only after both fonts are created.
		final Texture textsFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.textsFont = FontFactory.createFromAsset(textsFontTexture, this, "font.ttf", 20*screenDensity, true, Color.parseColor("#ffffff"));
		// The first entry is the title font size, scaled by screenDensity, and the second a color
		// string for Color.parseColor.
		String[] images_titles_appareance = this.getResources().getStringArray(R.array.images_titles_appareance);
		float fontSize = Float.parseFloat(images_titles_appareance[0]);
		final Texture imagesTitlesFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.imagesTitlesFont = FontFactory.createFromAsset(imagesTitlesFontTexture, this, "fontImagesTitle.ttf", fontSize*screenDensity, true, Color.parseColor(images_titles_appareance[1]));
		this.getEngine().getTextureManager().loadTexture(textsFontTexture);
		this.getEngine().getTextureManager().loadTexture(imagesTitlesFontTexture);
		this.getEngine().getFontManager().loadFont(this.textsFont);
		this.getEngine().getFontManager().loadFont(this.imagesTitlesFont);
		
		return this.scene;
	}
	/////////////////////// TOUT LES SPRITES EN PLACE - ON DEMARRE ///////////////////////
	@Override
	public void onLoadComplete() {
		this.scene.getLayer(SCENE_ZOOM_TEXT_BG_LAYER).addEntity(this.imagesTitlesBg);
		// The HUD buttons live on the buttons layer and start with the current level shown.
		gameHudScene = new GameHudScene(this, this.scene.getLayer(SCENE_BUTTONS_LAYER));
		gameHudScene.setLevel(this.level);
		
		// Each image fades in for 0.5 s, waits 2 s (a scale from 1 to 1 changes nothing), then
		// fades out for 1.5 s, so the board shows for 4 s before play.
		float fadeInDelay = 0.5f;
		float waitDelay = 2;
		float fadeOutDelay = 1.5f;
		
		// Starts at 1 because sprite 0 gets its own sequence below with the listener; blank tiles
		// with id -1 are skipped.
		for(int i = 1; i < this.nbPads; i++){
			if(this.imagesSprites[i].imageId >= 0){
				SequenceShapeModifier shapeModifier = new SequenceShapeModifier(
						new FadeInModifier(fadeInDelay),
						new ScaleModifier(waitDelay, 1, 1),
						new FadeOutModifier(fadeOutDelay)
						
				);
				this.imagesSprites[i].addShapeModifier(shapeModifier);
			}
			
		}
		// The listener passed first fires when this whole 4 s sequence ends and calls start(),
		// moving gameState to STARTED after the reveal.
		SequenceShapeModifier shapeModifier = new SequenceShapeModifier(
				this.HideImagesShapeModifierListener(),
				new FadeInModifier(fadeInDelay),
				new ScaleModifier(waitDelay, 1, 1),
				new FadeOutModifier(fadeOutDelay)
		);
		this.imagesSprites[0].addShapeModifier(shapeModifier);

		// A level finished before opens the next button without needing a new win.
		if(this.level <= this.levelDone){
			this.gameHudScene.activeNextButton();
		}

		gameHudScene.setActive(true);

	}
	
	/**
	 * Wraps start() in a modifier listener so the game state changes when the reveal sequence on
	 * sprite 0 finishes.
	 */
	private IShapeModifier.IShapeModifierListener HideImagesShapeModifierListener(){
		return new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(
					IModifier<IShape> pShapeModifier, IShape pItem) {
				start();
			}
		};
		
	}
	
	
	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
	}
	
	
	/**
	 * Sets STARTED unless already there; called after the reveal and by nextLevel.
	 */
	public void start(){
		if(this.gameState != this.GAME_STATE_STARTED){
			this.setGameState(this.GAME_STATE_STARTED);
		}
	}
	/**
	 * Raises level, capped at maxLevel, then returns to STARTED.
	 */
	public void nextLevel(){
		if(this.level < this.maxLevel){
			this.level++;
		}
		this.start();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	public Scene getScene(){
		return this.scene;
	}
	/**
	 * Shuffles every thumbnail name in the assets folder and takes nbImages of them in shuffled
	 * order.
	 */
	public String[] getRandomImagesThumbsPath(int nbImages){
		String[] allImagesStrings = this.getImagesThumbsPathFromAssets();
		this.randomiseArrayString(allImagesStrings);
		String[] imagesStrings = new String[nbImages];
		int allImagesCpt = 0;
		for(int i = 0; i < nbImages; i++){
			// Takes the first nbImages shuffled names. If the folder holds fewer, the index wraps
			// to 0 and names repeat.
			imagesStrings[i] = allImagesStrings[allImagesCpt];
			allImagesCpt++;
			if(allImagesCpt >= allImagesStrings.length){
				allImagesCpt = 0;
			}
		}
		// The dialog tells the needed and found counts once, and the game goes on.
		if(nbImages > allImagesStrings.length){
			DialogInfosNotEngoughImages dialog = new DialogInfosNotEngoughImages(this);
			dialog.needed = nbImages;
			dialog.found = allImagesStrings.length;
			dialog.show();
		}
		
		return imagesStrings;
	}
	/**
	 * Lists the names in assets/images_thumbnails; on IOException it logs and returns null.
	 */
	public String[] getImagesThumbsPathFromAssets(){
		 String[] theReturn = null;
		 AssetManager assets = this.getAssets();
		 try {
		 theReturn = assets.list("images_thumbnails");
		 } catch (IOException e) {
		 	Log.e("tag", e.getMessage());
		 }

		 return theReturn;
	}
	/**
	 * Shuffles in place by swapping each index with a random index anywhere in the array.
	 */
	public void randomiseImageSpriteString(ImageSprite[] array){    
	    Random rgen = new Random();  // Random number generator     
	 
	    for (int i=0; i<array.length; i++) {
	        int randomPosition = rgen.nextInt(array.length);
	        ImageSprite temp = array[i];
	        array[i] = array[randomPosition];
	        array[randomPosition] = temp;
	    }

	}
	
	/**
	 * Same swap shuffle as randomiseImageSpriteString, applied to strings.
	 */
	public void randomiseArrayString(String[] array){    
	    Random rgen = new Random();  // Random number generator     
	 
	    for (int i=0; i<array.length; i++) {
	        int randomPosition = rgen.nextInt(array.length);
	        String temp = array[i];
	        array[i] = array[randomPosition];
	        array[randomPosition] = temp;
	    }

	}
	
	/**
	 * Handles one tap with its image id: the first tap of a pair is stored, the second is compared
	 * by id. A blank tile's -1 keeps firstClickImageId below zero, so the next tap is still taken
	 * as a first tap.
	 */
	public void clickImage(int imageId, ImageSprite imageSprite){
		
		if(this.firstClickImageId < 0){
			this.firstClickImageId = imageId;
			this.firstImageSprite = imageSprite;
		
		}else{
			
			// Accepted only from STARTED; both outcomes below set STARTED again unless the game is
			// won.
			this.setGameState(GAME_STATE_SECOND_CLICK);
			if(imageId == this.firstClickImageId){
				
				this.imagesFound++;
				// Example: on level 3 with 4 images, the fourth match calls gameWin instead of
				// going back to STARTED.
				if(this.imagesFound == this.nbImages){
					this.gameWin();
				}else{
					this.setGameState(this.GAME_STATE_STARTED);
				}
			}else{
				// Vibration needs the 'vibrate' preference, off by default, and lasts 200 ms.
				if(this.settings.getBoolean("vibrate", false)){
					Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(200);
				}
				
				this.misses++;
				this.gameHudScene.setNbMisses(this.misses);
				this.firstImageSprite.hide();
				imageSprite.hide();
				this.setGameState(this.GAME_STATE_STARTED);
			}
			// Cleared after every second tap, matched or not, so the next tap starts a new pair.
			this.firstClickImageId = -1;
			this.firstImageSprite = null;
		}
	}

	/**
	 * SECOND_CLICK only replaces STARTED, so it is ignored during the reveal, after a win or while
	 * already in a second click; every other state is set as given.
	 */
	public void setGameState(int state){
		if(state == GAME_STATE_SECOND_CLICK){
			if(this.gameState == this.GAME_STATE_STARTED){
				this.gameState = state;
			}
		}else{
			this.gameState = state;
		}
	}

	/**
	 * Returns false, leaving scene-level touches unhandled; taps reach the game through the touch
	 * areas registered in onLoadScene.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	
	/**
	 * Records the win and picks what to show: a score screen if the database counts this as a
	 * score, a Twitter dialog if both stored tokens exist, and the win animation only when neither
	 * applies.
	 */
	public void gameWin(){
		this.setGameState(this.GAME_STATE_WIN);
		this.mSoundManager.playSound(SoundManager.WIN_SOUND, 1);
		// LEVEL_DONE only rises, so winning an easier level keeps the higher stored progress.
		if(this.level > this.levelDone){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("LEVEL_DONE", this.level);
			editor.commit();
		}

		boolean showAnimation = true;
		
		dbScores db = new dbScores(this.getApplicationContext());
		db.open();
		// The database is opened just for this check and closed before the score screen is
		// started.
		boolean isScore = db.isScore(this.level, this.misses);
		db.close();
		if(isScore){
			Intent i = new Intent().setClass(this, ScoreSaveActivity.class);
			// Level and misses go as string extras, the same form this activity reads its own
			// level extra in.
			i.putExtra("level", ""+this.level);
			i.putExtra("misses", ""+this.misses);
			startActivity(i);
			showAnimation = false;
		}
		SharedPreferences networksSettings = getSharedPreferences(TwitterConfigActivity.NETWORKS_SETTINGS, MODE_PRIVATE);
		String twitterAccessToken = networksSettings.getString(TwitterConfigActivity.TWITTER_ACCESSTOKEN, null);
		String twitterTokenSecret = networksSettings.getString(TwitterConfigActivity.TWITTER_TOKENSECRET, null);
		if(twitterAccessToken != null && twitterTokenSecret != null){
			// The dialog is built through runOnUiThread so it is shown from the UI thread.
			runOnUiThread(new Runnable() {
				@Override
		        public void run() {
		        	TwitterDialog twitterDialog = new TwitterDialog(Game.this, Game.this.level, Game.this.misses);
		        	twitterDialog.show();
		        }

		    });
			showAnimation = false;
		}
		
		if(showAnimation){
			showYouWinAnimation();
		}
		
		
		// Below the last level a win always opens the next button.
		if(this.level < this.maxLevel){
			this.gameHudScene.activeNextButton();
		}
	}

	/**
	 * Lets the hardware volume keys adjust the music stream while this activity is in front.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		Log.d("lyde", "Game.onCreate");
		super.onCreate(pSavedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Both sprites span the scene width with their texture's aspect kept and are centered
	 * vertically; over 2 s the first spins from -720 to 0 degrees while scaling 0 to 0.7 to 0, and
	 * the second scales 0 to 1 to 0.
	 */
	public void showYouWinAnimation(){
		float time = 2;
		// Example: a 400x200 texture on a 480 px wide scene is scaled by 1.2 to 240 px high and
		// placed at sceneHeight/2 - 120.
		float youWinRotateSpriteHeight = this.youWinRotateTextureRegion.getHeight() * (this.sceneWidth / this.youWinRotateTextureRegion.getWidth());
		float youWinRotateSpriteY = this.sceneHeight/2 - youWinRotateSpriteHeight/2;
		this.youWinRotateSprite = new Sprite(0,youWinRotateSpriteY,this.sceneWidth,youWinRotateSpriteHeight,this.youWinRotateTextureRegion);
		// Each call adds two new sprites to the zoom image layer.
		this.scene.getLayer(SCENE_ZOOM_IMAGE_LAYER).addEntity(this.youWinRotateSprite);
		this.youWinRotateSprite.addShapeModifier(
				new SequenceShapeModifier(
						
						new ParallelShapeModifier(
								new RotationModifier(time, -720, 0),
								new SequenceShapeModifier(
										new ScaleModifier(time/2, 0, 0.7f),
										new ScaleModifier(time/2, 0.7f, 0)
								)
						)
				)
		);
		float youWinSpriteHeight = this.youWinTextureRegion.getHeight() * (this.sceneWidth / this.youWinTextureRegion.getWidth());
		float youWinSpriteY = this.sceneHeight/2 - youWinSpriteHeight/2;
		this.youWinSprite = new Sprite(0,youWinSpriteY,this.sceneWidth,youWinSpriteHeight,this.youWinTextureRegion);
		this.scene.getLayer(SCENE_ZOOM_IMAGE_LAYER).addEntity(this.youWinSprite);

		this.youWinSprite.addShapeModifier(
				new SequenceShapeModifier(
						new ParallelShapeModifier(
								new RotationModifier(time, 0, 0),
								new SequenceShapeModifier(
										new ScaleModifier(time/2, 0, 1),
										new ScaleModifier(time/2, 1, 0)
								)
						)
				)
		);
	}

	public void showNewHighScoreAnimation(){
	}
	/**
	 * Shows the full image for an id: its 512x512 texture, sprite and title are built the first
	 * time, then scaled to full size with the backdrops fitted around them. The HUD is turned off
	 * and zooming set true even for a negative id.
	 */
	public void showZoomImage(int image_id){
		this.zooming = true;
		this.gameHudScene.setActive(false);
		if(image_id >= 0 && image_id < this.imagesThumbsPaths.length){
			this.imageZoomSpriteTouch.setActive(true);

			if(this.imagesTextureRegion[image_id]==null){
				final Texture imageTexture = new Texture(512, 512, TextureOptions.BILINEAR);
				this.imagesTextureRegion[image_id] = TextureRegionFactory.createFromAsset(imageTexture,this, "images/"+this.imagesThumbsPaths[image_id], 0, 0);
				this.getEngine().getTextureManager().loadTexture(imageTexture);
			}
			
			if(this.imagesZoomSprites[image_id] == null){
				// The image is fitted inside the scene less the zoom border, keeping its aspect
				// with the smaller factor. Example: a 512x512 image, a 480x800 scene and a 15 px
				// border give 465/512 and 785/512, so the sprite is 465 px square.
				float spriteWidthFactor = (sceneWidth-this.zoomPadding*this.screenDensity) / imagesTextureRegion[image_id].getWidth();
				float spriteHeightFactor = (sceneHeight-this.zoomPadding*this.screenDensity) / imagesTextureRegion[image_id].getHeight();
				float userFactor = spriteWidthFactor;
				if(spriteHeightFactor < spriteWidthFactor){
					userFactor = spriteHeightFactor;
				}
				float spriteWidth = this.imagesTextureRegion[image_id].getWidth() * userFactor;
				float spriteHeight = this.imagesTextureRegion[image_id].getHeight() * userFactor;
				float spriteX = (sceneWidth - spriteWidth) / 2;
				float spriteY = (sceneHeight - spriteHeight) / 2;
				this.imagesZoomSprites[image_id] = new ImageZoomSprite(spriteX, spriteY,spriteWidth, spriteHeight, this.imagesTextureRegion[image_id], image_id, this);
				// Added at a near-zero scale so it stays invisible until it is grown below.
				this.imagesZoomSprites[image_id].setScale(0.000001f);
				this.scene.getLayer(SCENE_ZOOM_IMAGE_LAYER).addEntity(this.imagesZoomSprites[image_id]);
			}
		}
		if(image_id >= 0){
			this.imageZoomSpriteTouch.setImageId(image_id);
			// One pixel larger than the scene so the touch catcher covers the whole screen.
			this.imageZoomSpriteTouch.setWidth(this.sceneWidth+1);
			this.imageZoomSpriteTouch.setHeight(this.sceneHeight+1);
			this.imageZoomSpriteTouch.setActive(true);
		}
		
		if(image_id >= 0 && image_id < this.imagesTitles.length){
			if(this.imagesTitles[image_id]==null){
				
				// The file name before its last dot must be an integer; that number indexes the
				// description strings.
				int mid= this.imagesNames[image_id].lastIndexOf("."); 
				String imageNumberString = this.imagesNames[image_id].substring(0,mid);
				
				String stringText = this.imagesZoomStrings[Integer.valueOf(imageNumberString)];
				// Titles are created at scale 0 and only grown when shown.
				this.imagesTitles[image_id] = new ChangeableText(10, 5, this.imagesTitlesFont, ""+stringText);
				this.imagesTitles[image_id].setScale(0);
				this.scene.getLayer(SCENE_ZOOM_TEXT_LAYER).addEntity(this.imagesTitles[image_id]);
			}
		}
		if (image_id >= 0 && image_id < this.imagesTextureRegion.length) {
			this.imagesZoomSprites[image_id]
					.setPosition(
							imagesZoomSprites[image_id].originX,
							imagesZoomSprites[image_id].originY);
			this.imagesZoomSprites[image_id].setScale(1);
			this.imagesTitles[image_id].setScale(1);
			// The backdrop is the image size plus the zoom border, moved up and left by half the
			// border so the image sits centered in it.
			this.imagesZoomBg.setWidth(this.imagesZoomSprites[image_id]
					.getWidth() + (this.zoomPadding * this.screenDensity));
			this.imagesZoomBg.setHeight(this.imagesZoomSprites[image_id]
					.getHeight() + (this.zoomPadding * this.screenDensity));
			this.imagesZoomBg.setPosition(this.imagesZoomSprites[image_id]
					.getX() - (this.zoomPadding * this.screenDensity) / 2, this.imagesZoomSprites[image_id]
					.getY()
					- (this.zoomPadding * this.screenDensity) / 2);

			// An empty title gets no position or backdrop, so its backdrop stays at the zero size
			// it starts with and hideZoomImage leaves.
			if (this.imagesTitles[image_id].getCharacterCount() > 0) {
				// Centered horizontally, 15 px above the bottom edge of the zoomed image, with the
				// backdrop 10 px wider and 5 px taller on each side.
				this.imagesTitles[image_id].setPosition(cameraWidth / 2
						- (this.imagesTitles[image_id].getWidth() / 2), cameraHeight / 2
						+ (this.imagesZoomSprites[image_id].getHeight() / 2)
						- this.imagesTitles[image_id].getHeight() - 15);
								
				this.imagesTitlesBg.setWidth(this.imagesTitles[image_id]
						.getWidth() + 20);
				this.imagesTitlesBg.setHeight(this.imagesTitles[image_id]
						.getHeight() + 10);
				this.imagesTitlesBg.setPosition(
						this.imagesTitles[image_id].getX() - 10,
						this.imagesTitles[image_id].getY() - 5);
								
			}
		}
	}

	/**
	 * Undoes showZoomImage by hiding the zoom sprites, shrinking the title to near zero and
	 * zeroing both backdrops; the HUD is turned back on for any id.
	 */
	public void hideZoomImage(int image_id){
		this.zooming = false;
		this.gameHudScene.setActive(true);
		
		if(image_id >= 0 && image_id < this.imagesTextureRegion.length){
			this.imageZoomSpriteTouch.setActive(false);
			this.imageZoomSpriteTouch.hide();
			this.imagesZoomSprites[image_id].hide();
			this.imagesTitles[image_id].setScale(0.0001f);
			this.imagesZoomBg.setWidth(0);
			this.imagesZoomBg.setHeight(0);
			this.imagesTitlesBg.setWidth(0);
			this.imagesTitlesBg.setHeight(0);
		}
		
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}
	 
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}
	
	/**
	 * Builds an ad request with keywords from a string resource and, when the network location
	 * provider is on, its last known location.
	 */
	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		AdView adView = (AdView)this.findViewById(R.id.ad);

        AdRequest request = new AdRequest();
        request.setTesting(false);
        request.setGender(AdRequest.Gender.MALE);
        
        LocationManager locManager =(LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
        	Location loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        	request.setLocation(loc);
        }
        String keywords = this.getResources().getString(R.string.admob_keywords);
        // Keywords are split on single spaces, so doubled spaces give empty keywords.
        String[] keywordsArray = keywords.split(" ");
        for(int i = 0; i < keywordsArray.length; i++){
        	request.addKeyword(keywordsArray[i]);
        }

        adView.loadAd(request);
	}
}
