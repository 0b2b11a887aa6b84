// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// The engine updates its handlers and scene on the main looper many times a second while started,
// with the seconds elapsed by the clock, and hands the render surface view's touches to the scene.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {

	private static final long UPDATE_INTERVAL_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning = false;
	private long mLastTickMilliseconds;

	/**
	 * This stub runs each update on the main looper every 16 ms, while AndEngine's engine updates
	 * on its own update thread.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTickMilliseconds) / 1000f);
			mLastTickMilliseconds = now;
			if (mRunning) {
				mHandler.postDelayed(this, UPDATE_INTERVAL_MILLISECONDS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMilliseconds = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, UPDATE_INTERVAL_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Here the view's touch coordinates pass to the scene unconverted, whereas AndEngine first
	 * maps them through the camera.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		return mScene != null
				&& mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getAction(), pMotionEvent.getX(), pMotionEvent.getY()));
	}
}
