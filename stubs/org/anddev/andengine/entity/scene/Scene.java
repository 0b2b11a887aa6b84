// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A scene holds its layers, its update handlers and its touch areas. A touch is offered to the touch
// areas from the topmost down: the layers' own from the highest layer, then the scene's, the last
// registered first; the first that returns true takes it. With binding on, the area that took
// ACTION_DOWN gets the rest of the gesture. What no area takes goes to the scene touch listener.
package org.anddev.andengine.entity.scene;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {

	public interface ITouchArea {
		float getX();

		float getY();

		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private static class Layer implements ILayer {
		final ArrayList<IShape> mEntities = new ArrayList<IShape>();
		final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

		@Override
		public void addEntity(final IShape pEntity) {
			mEntities.add(pEntity);
		}

		@Override
		public void registerTouchArea(final ITouchArea pTouchArea) {
			mTouchAreas.add(pTouchArea);
		}
	}

	private final Layer[] mLayers;
	private final Layer mSceneTouchAreas = new Layer();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled = false;
	private ITouchArea mBoundTouchArea;

	public Scene(final int pLayerCount) {
		mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer();
		}
	}

	public ILayer getLayer(final int pLayerIndex) {
		return mLayers[pLayerIndex];
	}

	public ILayer getTopLayer() {
		return mLayers[mLayers.length - 1];
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		// Nothing is drawn, so there is no background to turn off.
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mSceneTouchAreas.registerTouchArea(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		mTouchAreaBindingEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for (Layer layer : mLayers) {
			for (IShape entity : new ArrayList<IShape>(layer.mEntities)) {
				entity.onUpdate(pSecondsElapsed);
			}
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final ITouchArea boundTouchArea = mBoundTouchArea;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mBoundTouchArea = null;
		}
		if (boundTouchArea != null) {
			if (onAreaTouched(boundTouchArea, pSceneTouchEvent)) {
				return true;
			}
		} else {
			final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
			for (int i = mLayers.length - 1; i >= 0; i--) {
				addTopmostFirst(touchAreas, mLayers[i].mTouchAreas);
			}
			addTopmostFirst(touchAreas, mSceneTouchAreas.mTouchAreas);
			for (ITouchArea touchArea : touchAreas) {
				if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
						&& onAreaTouched(touchArea, pSceneTouchEvent)) {
					if (mTouchAreaBindingEnabled && action == MotionEvent.ACTION_DOWN) {
						mBoundTouchArea = touchArea;
					}
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static void addTopmostFirst(final ArrayList<ITouchArea> pTarget, final ArrayList<ITouchArea> pTouchAreas) {
		for (int i = pTouchAreas.size() - 1; i >= 0; i--) {
			pTarget.add(pTouchAreas.get(i));
		}
	}

	private static boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pTouchArea.getX(),
				pSceneTouchEvent.getY() - pTouchArea.getY());
	}
}
