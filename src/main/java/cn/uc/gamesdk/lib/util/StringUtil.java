package cn.uc.gamesdk.lib.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Null-safe emptiness checks, an IMSI format check and URL host extraction.
 */
public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * IMSI为15位数字
	 */
	public static boolean isValidImsi(String imsi) {
		// matches() needs the whole string to fit: exactly 15 digits, no spaces or signs; null
		// gives false.
		return imsi != null && imsi.matches("\\d{15}");
	}

	public static String getDomain(String url) throws MalformedURLException {
		return new URL(url).getHost();
	}
}
