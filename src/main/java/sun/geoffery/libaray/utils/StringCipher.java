/*
 * Encrypts and decrypts strings with a key derived from a passphrase. encrypt puts a fresh random
 * IV in front of the ciphertext and Base64-encodes the two together, and decrypt splits them apart
 * again.
 */
package sun.geoffery.libaray.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加解密：AES/CBC，密钥取给定口令的 SHA-256 摘要前 16 字节。
 * 密文为 Base64(随机 IV + 加密数据)，decrypt 用同一口令还原 encrypt 的原文。
 */
public class StringCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String value) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// Because each call draws a new random IV, encrypting the same value twice gives two
		// different texts.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
		// The output is 16 IV bytes followed by the padded ciphertext. For a 5-byte UTF-8 value,
		// padding makes 16 cipher bytes, so out is 32 bytes and the Base64 text is 44 characters.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * 不是 encrypt 产生的文本（非 Base64、长度不足、口令不符）会抛出异常。
	 */
	public static String decrypt(String key, String encrypted) throws Exception {
		byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
		// Every text from encrypt has at least one cipher block after the IV, so 16 bytes or fewer
		// cannot have come from it.
		if (data.length <= IV_LENGTH) {
			throw new IllegalArgumentException("not an encrypted value");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, deriveKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, "UTF-8");
	}

	private static SecretKeySpec deriveKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// Only the first 16 of the 32 digest bytes are kept, which gives a 128-bit AES key.
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
