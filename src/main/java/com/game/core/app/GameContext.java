package com.game.core.app;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.utils.Array;

import app.base.game.play.update.Updatable;

/** The libGDX game the screens run in: it holds the actors every screen updates. */
public abstract class GameContext extends Game {
	public static GameContext instance;

	public final Array<Updatable> actors = new Array<>();

	public GameContext() {
		instance = this;
	}

	public Array<Updatable> getActors() {
		return actors;
	}
}
