// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// A HUD is a one-layer scene shown over the game scene.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {

	public HUD() {
		super(1);
	}
}
