package game.engine.util.log;

import com.badlogic.gdx.Gdx;

/** Tagged log that goes to the libGDX application, or to the console where there is none (the server). */
public class Logger {
	/**
	 * Gdx.app is null on the server, so output falls back to standard out there.
	 */
	public static void log(String tag, String message) {
		if (Gdx.app != null) Gdx.app.log(tag, message);
		else System.out.println(tag + ": " + message);
	}

	/** Silent at libGDX's default log level, and where there is no libGDX application. */
	public static void debug(String tag, String message) {
		if (Gdx.app != null) Gdx.app.debug(tag, message);
	}

	/**
	 * Without a libGDX application, errors go to standard error rather than standard out.
	 */
	public static void error(String tag, String message) {
		if (Gdx.app != null) Gdx.app.error(tag, message);
		else System.err.println(tag + ": " + message);
	}
}
