// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// The render surface renders nothing; it hands its touches to the engine, in scene coordinates
// (the camera is the size of the screen).
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setBackgroundColor(Color.BLACK);
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		return mEngine != null && mEngine.onTouch(pEvent);
	}
}
