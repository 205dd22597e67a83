/*
 * Encrypts and decrypts byte arrays with DESede in ECB mode with PKCS5 padding. Both directions go
 * through one helper that builds a new Cipher for each call.
 */
package com.velverio.iqdii.module.trade.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密。
 * 交易 socket 协议（JYB、比赛、GKS）的约定：整数大端序（NumberUtil）；对称加密 DESede/ECB/PKCS5Padding，
 * 握手时用 keyBytes，之后用服务器在 31301 包里下发的 24 字节会话密钥；挑战包用 RSA/ECB/PKCS1Padding（RSA）。
 */
public class DES {
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/** 客户端与服务器事先约定的 24 字节密钥 */
	public static byte[] keyBytes = "JYB-CMS-CHALLENGE-KEY-24".getBytes();

	public static byte[] encryptMode(byte[] key, byte[] src) {
		return doFinal(Cipher.ENCRYPT_MODE, key, src);
	}

	public static byte[] decryptMode(byte[] key, byte[] src) {
		return doFinal(Cipher.DECRYPT_MODE, key, src);
	}

	/**
	 * Gets a fresh Cipher on every call, so no cipher state is shared between calls or threads.
	 * The key must be a length DESede accepts.
	 */
	private static byte[] doFinal(int mode, byte[] key, byte[] src) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
			// PKCS5 padding pads output to a multiple of 8 bytes, so a 10-byte input encrypts to
			// 16 bytes.
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, such as a bad key or corrupt ciphertext, is printed and turned into a null
		// return. Callers must check for null.
		return null;
	}
}
