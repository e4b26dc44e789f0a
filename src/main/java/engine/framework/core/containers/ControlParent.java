package engine.framework.core.containers;

import engine.game.core.containers.ContainerHelper;

/** Something that holds controls: a screen, a dialog or a control with children. */
public interface ControlParent {
	ContainerHelper getContainer();

	/**
	 * Null at the top of the tree, as for a screen.
	 */
	ControlParent getParent();

	float getWidth();

	float getHeight();

	float getScreenLeft();

	float getScreenBottom();
}
