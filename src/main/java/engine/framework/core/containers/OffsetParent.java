package engine.framework.core.containers;

/** A parent whose drawing area is moved from the screen's origin. */
public interface OffsetParent {
	/**
	 * GameScreen returns these as its screen left and bottom.
	 */
	float getOffsetX();

	float getOffsetY();
}
