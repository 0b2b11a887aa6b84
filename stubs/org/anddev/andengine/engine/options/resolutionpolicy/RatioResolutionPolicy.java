// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// The game passes the screen's own size, so the render surface simply fills its place.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
