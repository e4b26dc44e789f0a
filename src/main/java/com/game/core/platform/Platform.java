package com.game.core.platform;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

/** What the game runs on and how it was built; the build flags are system properties. */
public class Platform {
	/** False when started with {@code -Dsysato.debug=true}. */
	public static boolean isReleaseBuild() {
		// Boolean.getBoolean is true only for the text "true", in any case; an unset property
		// means release.
		return !Boolean.getBoolean("sysato.debug");
	}

	/** A test build also takes two-letter words and keeps no record of used words. */
	public static boolean isTestBuild() {
		return Boolean.getBoolean("sysato.test");
	}

	/** In capture mode every frame is drawn and no debug indicator is shown. */
	public static boolean isCaptureMode() {
		return Boolean.getBoolean("sysato.capture");
	}

	/**
	 * On when started with -Dsysato.forceAdverts=true.
	 */
	public static boolean forcesAdverts() {
		return Boolean.getBoolean("sysato.forceAdverts");
	}

	/** True everywhere but on a phone. */
	public static boolean isDesktop() {
		// With no libGDX application, as on the server, this counts as desktop.
		if (Gdx.app == null) return true;
		ApplicationType type = Gdx.app.getType();
		return type != ApplicationType.Android && type != ApplicationType.iOS;
	}
}
