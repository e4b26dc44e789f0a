package com.game.util.input;

import game.engine.util.log.Logger;

/** A debug switch that Ctrl+S flips on the desktop. */
public class InputManager {
	private static final InputManager instance = new InputManager();
	public boolean enabled;

	public static InputManager getInstance() {
		return instance;
	}

	public void toggle() {
		// Each call flips the switch and logs its new state.
		enabled = !enabled;
		Logger.log("InputManager", enabled ? "on" : "off");
	}
}
