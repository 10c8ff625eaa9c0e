/*
 * Writes to Android's log under the tag "PictureApp", with a prefix built from the simple names of
 * one or more classes. An instance can be created disabled, which silences its instance methods.
 * The static warnFor ignores that flag and builds its prefix on every call.
 */
package unnamed;

import android.util.Log;

public class PictureLogger {

	private String prefix;
	private boolean enabled;

	public PictureLogger(Class<?>... loggerClasses) {
		this(true, loggerClasses);
	}

	public PictureLogger(boolean enabled, Class<?>... loggerClasses) {
		this.enabled = enabled;
		this.prefix = buildPrefix(loggerClasses);
	}

	private static String buildPrefix(Class<?>... loggerClasses) {
		// A logger needs at least one class, and this check also guards warnFor.
		if (loggerClasses == null || loggerClasses.length == 0) {
			throw new IllegalArgumentException(
					"Logger creation failed. You must provide at least one class.");
		}

		String classNames = loggerClasses[0].getSimpleName();
		for (int i = 1; i < loggerClasses.length; i++) {
			classNames = classNames + "." + loggerClasses[i].getSimpleName();
		}
		// For example, CartStore alone gives "[CartStore] ", and classes A then B give "[A.B] ".
		classNames = "[" + classNames + "] ";

		return classNames;
	}

	public static void warnFor(Class<?> clazz, String message) {
		Log.w("PictureApp", buildPrefix(clazz) + nullToText(message));
	}

	private static String nullToText(String message) {
		// Keeps a null message visible as the text "null".
		return (message  != null) ? message : "null";
	}

	public void warn(String message) {
		if (enabled) {
			Log.w("PictureApp", prefix + nullToText(message));
		}
	}

	public void warn(String message, Throwable ex) {
		debug(nullToText(message) + '\n' + Log.getStackTraceString(ex));
	}

	public void debug(String message) {
		if (enabled) {
			Log.d("PictureApp", prefix + nullToText(message));
		}
	}

	public void debug(String message, Throwable ex) {
		error(nullToText(message) + '\n' + Log.getStackTraceString(ex));
	}

	public void error(String message) {
		if (enabled) {
			Log.e("PictureApp", prefix + nullToText(message));
		}
	}
}
