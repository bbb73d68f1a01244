/*
 * encrypt, decrypt and deriveKey share one byte layout: salt, then IV, then the GCM output, sized
 * by SALT_LENGTH and IV_LENGTH. These three must change together, or values made before the change
 * stop decrypting.
 */
package sun.geoffery.libaray.utils;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加解密：AES/GCM（带认证），密钥由给定口令加随机盐经 PBKDF2 派生。
 * 密文为 Base64(随机盐 + 随机 IV + 加密数据)，decrypt 用同一口令还原 encrypt 的原文。
 */
public class StringCipher {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 12;

	public static String encrypt(String key, String value) throws Exception {
		// One random fill supplies both the salt (bytes 0 to 15) and the IV (bytes 16 to 27).
		byte[] out = new byte[SALT_LENGTH + IV_LENGTH];
		new SecureRandom().nextBytes(out);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key, out), new GCMParameterSpec(128, out, SALT_LENGTH, IV_LENGTH));
		// doFinal appends a 16-byte tag, so "abc" gives 19 bytes. The whole output is then 28 + 19
		// = 47 bytes, or 64 Base64 characters.
		byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
		out = Arrays.copyOf(out, SALT_LENGTH + IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, out, SALT_LENGTH + IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * 不是 encrypt 产生的文本（非 Base64、长度不足、口令不符、被改动）会抛出异常。
	 */
	public static String decrypt(String key, String encrypted) throws Exception {
		byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
		// 28 bytes or fewer cannot hold salt, IV and any cipher output, so such input is rejected
		// before a key is derived.
		if (data.length <= SALT_LENGTH + IV_LENGTH) {
			throw new IllegalArgumentException("not an encrypted value");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, deriveKey(key, data), new GCMParameterSpec(128, data, SALT_LENGTH, IV_LENGTH));
		byte[] plain = cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
		return new String(plain, "UTF-8");
	}

	/** 盐取 data 的前 SALT_LENGTH 字节。 */
	private static SecretKeySpec deriveKey(String key, byte[] data) throws Exception {
		byte[] salt = Arrays.copyOf(data, SALT_LENGTH);
		// 10000 PBKDF2 iterations and a 128-bit key, i.e. AES-128. Every encrypt and decrypt call
		// pays for this derivation again.
		PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, 10000, 128);
		return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
	}
}
