package com.game.util.gl;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.game.core.platform.Platform;

/** Rendering and platform helpers that also work where there is no libGDX application (the server). */
public class GLUtil {
	/** Set by {@link #requestSync()}; the game sends the player's record when it sees it. */
	public static volatile boolean syncRequested;

	/** Asks libGDX for one more frame. */
	public static void requestRender() {
		// Does nothing without libGDX graphics, as on the server.
		if (Gdx.graphics != null) Gdx.graphics.requestRendering();
	}

	/** The player's record changed and should reach the server. */
	public static void requestSync() {
		// The flag is set before the render request, so the frame it brings sees it.
		syncRequested = true;
		requestRender();
	}

	/** True inside the libGDX client. */
	public static boolean isConnected() {
		return Gdx.app != null;
	}

	public static boolean isDebugBuild() {
		return !Platform.isReleaseBuild();
	}

	public static boolean isWeb() {
		return Gdx.app != null && Gdx.app.getType() == ApplicationType.WebGL;
	}

	/** Only a desktop window can be resized by the player. */
	public static boolean isResizable() {
		return Gdx.app != null && Gdx.app.getType() == ApplicationType.Desktop;
	}

	/** Android loses its GL context when paused; the other platforms keep it. */
	public static boolean keepsStateOnPause() {
		// With no application, state counts as kept.
		return Gdx.app == null || Gdx.app.getType() != ApplicationType.Android;
	}
}
