// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.IShape;

public interface ILayer {

	void addEntity(IShape pEntity);

	void registerTouchArea(ITouchArea pTouchArea);
}
