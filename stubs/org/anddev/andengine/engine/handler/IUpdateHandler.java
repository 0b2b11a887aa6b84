// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
