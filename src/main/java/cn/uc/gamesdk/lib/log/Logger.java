/*
 * Thin wrapper over android.util.Log that prefixes each message with the method name as "method:
 * msg"; the log* names and reportError just forward to warn, error and report.
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

public class Logger {
	private static String format(String method, String msg) {
		return method + ": " + msg;
	}

	public static void debug(String tag, String method, String msg) {
		Log.d(tag, format(method, msg));
	}

	public static void warn(String tag, String method, String msg) {
		Log.w(tag, format(method, msg));
	}

	public static void logWarning(String tag, String method, String msg) {
		warn(tag, method, msg);
	}

	public static void error(String tag, String method, String msg, Throwable e) {
		Log.e(tag, format(method, msg), e);
	}

	public static void logError(String tag, String method, String msg, Throwable e) {
		error(tag, method, msg, e);
	}

	/**
	 * @param type - 错误类型，如io、json、INNER
	 * @param level - 错误级别
	 * @param ver - 版本
	 */
	public static void report(String tag, String method, String type, String msg, Throwable e,
			int level, String ver) {
		// Example: type io, level 2 and ver v give "method: [io][2][v] msg", logged at error
		// level.
		Log.e(tag, format(method, "[" + type + "][" + level + "][" + ver + "] " + msg), e);
	}

	public static void reportError(String tag, String method, String type, String msg, Throwable e,
			int level, String ver) {
		report(tag, method, type, msg, e, level, ver);
	}
}
