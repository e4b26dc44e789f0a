package com.game.core.console;

import com.badlogic.gdx.Gdx;
import game.engine.util.log.Logger;

/** The desktop developer console: window shapes and a deliberate crash. */
public class Console {
	private static final Console instance = new Console();

	public static Console getInstance() {
		return instance;
	}

	/** Logs that a crash was asked for; the caller then throws. */
	public void crash() {
		// Only logs; the caller throws.
		Logger.error("Console", "Crash requested");
	}

	/** Resizes the window to the width-to-height ratio, keeping its height. */
	public void setAspectRatio(float ratio) {
		int height = Gdx.graphics.getHeight();
		// Example: a 1000-pixel-high window at ratio 0.5 becomes 500 wide.
		Gdx.graphics.setWindowedMode(Math.round(height * ratio), height);
	}
}
