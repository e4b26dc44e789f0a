package com.game.core.app;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.solvetor.backendshared.objects.users.User;
import com.solvetor.gamebase.adverts.AdvertsManager;

import app.base.game.play.update.Updatable;

/** The libGDX game the screens run in: it holds the player's record and the actors every screen updates. */
public abstract class GameContext extends Game {
	/**
	 * The last context built; getUser reads through it, so one must exist before getUser is
	 * called.
	 */
	public static GameContext instance;

	public final Array<Updatable> actors = new Array<>();
	public User user;
	public AdvertsManager advertsManager;

	public GameContext() {
		// Building a second context replaces the first for every static caller.
		instance = this;
	}

	/** The player's record, or null before it is loaded. */
	public static User getUser() {
		return instance.user;
	}

	/** Clears the frame, then has the screen draw it. */
	@Override
	public void render() {
		// Opaque black, so nothing of the last frame shows where the screen draws nothing.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	public Array<Updatable> getActors() {
		return actors;
	}

	public void registerAdvertsManager(AdvertsManager advertsManager) {
		this.advertsManager = advertsManager;
	}
}
