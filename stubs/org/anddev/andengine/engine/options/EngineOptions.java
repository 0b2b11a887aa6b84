// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {

	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;

	/**
	 * This stub drops the resolution policy and camera, which AndEngine's EngineOptions keeps.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
	}

	public boolean isFullscreen() {
		return mFullscreen;
	}

	public ScreenOrientation getScreenOrientation() {
		return mScreenOrientation;
	}
}
