// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	/** Moves the modifier on and returns the seconds it used of those given. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
