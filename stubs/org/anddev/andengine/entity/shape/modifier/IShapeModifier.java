// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {

	interface IShapeModifierListener {
		void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pItem);
	}
}
