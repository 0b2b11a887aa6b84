// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A game activity whose content is a layout holding the render surface view.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
		mRenderSurfaceView.setRenderer(mEngine);
	}
}
