package app.base.utils.debug;

import game.engine.util.log.Logger;

/** Reports a broken expectation found in a debug build. */
public class Debug {
	/** Logs the message, and stops with an exception when {@code fatal} is set. */
	public static void report(String message, boolean fatal) {
		Logger.error("Debug", message);
		// The message is logged before the throw, so it is recorded even if the exception is
		// caught.
		if (fatal) throw new IllegalStateException(message);
	}
}
