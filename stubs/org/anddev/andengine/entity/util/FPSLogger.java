// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// Logs the frames a second, once a second.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {

	private float mSecondsElapsed = 0;
	private int mFrames = 0;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mFrames++;
		mSecondsElapsed += pSecondsElapsed;
		if (mSecondsElapsed >= 1) {
			Log.d("AndEngine", "FPS: " + mFrames / mSecondsElapsed);
			reset();
		}
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFrames = 0;
	}
}
