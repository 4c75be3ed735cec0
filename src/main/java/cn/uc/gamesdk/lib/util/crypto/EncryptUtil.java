package cn.uc.gamesdk.lib.util.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Turns a string into either an RSA ciphertext for the SDK server or an MD5 hex digest, chosen by
 * a type flag, and separately reports whether a network is connected. Both paths encode the value
 * as UTF-8 first; the RSA path rebuilds the public key from the embedded Base64 text on every
 * call.
 */
public class EncryptUtil {
	public static final int TYPE_RSA = 1;
	public static final int TYPE_MD5 = 2;
	// SDK后台的RSA公钥(X.509, Base64)
	private static final String SDK_SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsUImauB59fYrUZ6mH3E94uabtV+05FblTBvR7DqnMLXU9GSU+7Nj"
			+ "LmP6fwIn0yGS0FOa1RkLnP80jh74g2c5eZj1RDpubSOALvUJWEV4dHy+DrT7svKCw+BU/MHVmH3K2eiNSP/Msutd1RD4+3xO"
			+ "/ZnWMni6kCrOwomSkmjhLgLuMEOoJRMQ1vFzeFkKLkxCsXGIflFkuRYm5hbKcT5fMU2R/rvU0zgYk1jFA4fxMrhcZRlPZwAh"
			+ "l3n805INiCbmpJZhYXYD3IflcT3k13M7D3cXfzTjobPvKrKhlrXicDShcMLlieckGPVjuMHZ4BBDQpBFqG6QqLeskHMm03msqwIDAQAB";

	/**
	 * @param type - 1: RSA加密后Base64；2: MD5摘要的十六进制
	 */
	public static String encrypt(int type, String value) throws Exception {
		byte[] data = value.getBytes("UTF-8");
		// Any type other than TYPE_RSA falls through to MD5, not only TYPE_MD5.
		if (type == TYPE_RSA) {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(SDK_SERVER_PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// BridgeTest expects 344 Base64 characters here, that is 256 bytes of ciphertext;
			// PKCS1 padding then limits the UTF-8 input to 245 bytes, and doFinal throws beyond
			// that.
			return new String(EncodeUtil.encode(cipher.doFinal(data)));
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		// Signum 1 keeps a set top bit from making the number negative, and %032x pads with
		// leading zeros, so a digest starting with 0x00 still prints 32 digits.
		return String.format("%032x", new BigInteger(1, digest));
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) GlobalVars.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
