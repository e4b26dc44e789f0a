package com.game.core.input.keys;

/** Told when the back key is pressed on a screen. */
public interface KeyListener {
	boolean onKeyPressed(int keycode);
}
