/*
 * Encrypts UTF-8 text with a key and IV given as strings and returns the ciphertext as Base64
 * text.
 */
package com.fennoto.frt.comm.service;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，结果为 Base64（DEFAULT，末尾带换行）
 */
public class AESOperator {

	public static String Encrypt(String content, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// AES requires the key's UTF-8 bytes to be 16, 24 or 32 long and the IV's bytes to be 16,
		// otherwise init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
	}
}
