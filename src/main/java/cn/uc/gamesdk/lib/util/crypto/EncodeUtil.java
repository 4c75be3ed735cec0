package cn.uc.gamesdk.lib.util.crypto;

import android.util.Base64;

/**
 * Base64 with NO_WRAP, so the output has no line breaks.
 */
public class EncodeUtil {
	/**
	 * Base64编码
	 */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
