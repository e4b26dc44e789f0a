package app.base.common.errors;

import game.engine.util.log.Logger;

/** Reports an exception that was caught so that play can go on. */
public class ErrorReporter {
	/** Logs the exception, with its stack trace when {@code withStackTrace} is set. */
	public static void report(Exception e, boolean withStackTrace) {
		Logger.error("ErrorReporter", e.toString());
		// The stack trace goes to standard error, not through the Logger, and only after the
		// one-line log entry.
		if (withStackTrace) e.printStackTrace();
	}
}
