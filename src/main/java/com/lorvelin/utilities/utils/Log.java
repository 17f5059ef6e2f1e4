package com.lorvelin.utilities.utils;

/**
 * Log wrapper class. Helps to not show log to end user and development
 * purpose.
 */
public class Log {
	/**
	 * App name, used as tag when no tag is given.
	 */
	public static String APP_NAME = "Partner desk";

	/**
	 * Level. Messages are logged while this is at most 3.
	 */
	public static int LEVEL = 2;

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is. It
	 *            also formats the string.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#d(String, String)
	 */
	public static void d(String tag, String msg, Object... args) {
		// Every overload logs only while LEVEL is 3 or less. The default of 2 lets all messages
		// through, and any value above 3 silences every one of them. LEVEL is public and not
		// final, so any caller can change it at runtime.
		if (LEVEL <= 3) {
			// String.format throws IllegalFormatException when msg and args do not match, and
			// NullPointerException when msg is null, so a bad pattern fails in the caller instead
			// of being logged. A literal percent sign must be written as %%. Formatting uses the
			// default locale, so numbers may come out with local separators.
			android.util.Log.d(tag, String.format(msg, args));
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is.
	 * @param throwable
	 *            Exception to print stack trace.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#d(String, String, Throwable)
	 */
	public static void d(String tag, Throwable throwable, String msg, Object... args) {
		// The Throwable comes before msg so it cannot be taken into args as a format value; its
		// stack trace is logged after the formatted message.
		if (LEVEL <= 3) {
			android.util.Log.d(tag, String.format(msg, args), throwable);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this called.
	 * @param msg
	 *            Message.
	 * @see android.util.Log#d(String, String)
	 */
	public static void d(String tag, String msg) {
		// A call with only a tag and a message picks this fixed-arity overload over the varargs
		// one. The message is logged as it is, with no formatting, so a percent sign in it needs
		// no escaping.
		if (LEVEL <= 3) {
			android.util.Log.d(tag, msg);
		}
	}

	/**
	 * @param msg
	 *            Message, logged with {@link #APP_NAME} as tag.
	 * @see android.util.Log#d(String, String)
	 */
	public static void d(String msg) {
		// Logged under APP_NAME, so changing APP_NAME moves every message that has no tag to the
		// new tag.
		if (LEVEL <= 3) {
			android.util.Log.d(APP_NAME, msg);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is. It
	 *            also formats the string.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#e(String, String)
	 */
	public static void e(String tag, String msg, Object... args) {
		if (LEVEL <= 3) {
			// The same rules apply as for d: format errors are thrown to the caller, and LEVEL
			// gates errors as well as debug output.
			android.util.Log.e(tag, String.format(msg, args));
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is.
	 * @param throwable
	 *            Exception to print stack trace.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#e(String, String, Throwable)
	 */
	public static void e(String tag, Throwable throwable, String msg, Object... args) {
		if (LEVEL <= 3) {
			// The same throwable-first order applies here as in d.
			android.util.Log.e(tag, String.format(msg, args), throwable);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this called.
	 * @param msg
	 *            Message.
	 * @see android.util.Log#e(String, String)
	 */
	public static void e(String tag, String msg) {
		if (LEVEL <= 3) {
			android.util.Log.e(tag, msg);
		}
	}

	/**
	 * @param msg
	 *            Message, logged with {@link #APP_NAME} as tag.
	 * @see android.util.Log#e(String, String)
	 */
	public static void e(String msg) {
		if (LEVEL <= 3) {
			android.util.Log.e(APP_NAME, msg);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is. It
	 *            also formats the string.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#i(String, String)
	 */
	public static void i(String tag, String msg, Object... args) {
		if (LEVEL <= 3) {
			android.util.Log.i(tag, String.format(msg, args));
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is.
	 * @param throwable
	 *            Exception to print stack trace.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#i(String, String, Throwable)
	 */
	public static void i(String tag, Throwable throwable, String msg, Object... args) {
		if (LEVEL <= 3) {
			android.util.Log.i(tag, String.format(msg, args), throwable);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this called.
	 * @param msg
	 *            Message. Nothing is logged when it is null.
	 * @see android.util.Log#i(String, String)
	 */
	public static void i(String tag, String msg) {
		// Only this overload drops a null message. The other unformatted overloads pass null on
		// unchanged.
		if (LEVEL <= 3 && msg != null) {
			android.util.Log.i(tag, msg);
		}
	}

	/**
	 * @param msg
	 *            Message, logged with {@link #APP_NAME} as tag.
	 * @see android.util.Log#i(String, String)
	 */
	public static void i(String msg) {
		if (LEVEL <= 3) {
			android.util.Log.i(APP_NAME, msg);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is. It
	 *            also formats the string.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#v(String, String)
	 */
	public static void v(String tag, String msg, Object... args) {
		if (LEVEL <= 3) {
			android.util.Log.v(tag, String.format(msg, args));
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is.
	 * @param throwable
	 *            Exception to print stack trace.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#v(String, String, Throwable)
	 */
	public static void v(String tag, Throwable throwable, String msg, Object... args) {
		if (LEVEL <= 3) {
			android.util.Log.v(tag, String.format(msg, args), throwable);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this called.
	 * @param msg
	 *            Message.
	 * @see android.util.Log#v(String, String)
	 */
	public static void v(String tag, String msg) {
		if (LEVEL <= 3) {
			android.util.Log.v(tag, msg);
		}
	}

	/**
	 * @param msg
	 *            Message, logged with {@link #APP_NAME} as tag.
	 * @see android.util.Log#v(String, String)
	 */
	public static void v(String msg) {
		if (LEVEL <= 3) {
			android.util.Log.v(APP_NAME, msg);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is. It
	 *            also formats the string.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#w(String, String)
	 */
	public static void w(String tag, String msg, Object... args) {
		if (LEVEL <= 3) {
			android.util.Log.w(tag, String.format(msg, args));
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this is.
	 * @param throwable
	 *            Exception to print stack trace.
	 * @param msg
	 *            msg. Msg also contains the %s for formatting purpose.
	 * @param args
	 *            Values which are used for formatting the msg.
	 * @see android.util.Log#w(String, String, Throwable)
	 */
	public static void w(String tag, Throwable throwable, String msg, Object... args) {
		if (LEVEL <= 3) {
			android.util.Log.w(tag, String.format(msg, args), throwable);
		}
	}

	/**
	 * @param tag
	 *            Generally the tag's the value of the class where this called.
	 * @param msg
	 *            Message.
	 * @see android.util.Log#w(String, String)
	 */
	public static void w(String tag, String msg) {
		if (LEVEL <= 3) {
			android.util.Log.w(tag, msg);
		}
	}

	/**
	 * @param msg
	 *            Message, logged with {@link #APP_NAME} as tag.
	 * @see android.util.Log#w(String, String)
	 */
	public static void w(String msg) {
		if (LEVEL <= 3) {
			android.util.Log.w(APP_NAME, msg);
		}
	}
}
