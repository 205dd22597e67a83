/*
 * Holds one shared RSA public key built from hex strings and encrypts data with it. initPublicKey
 * must be called before encrypt.
 */
package com.velverio.iqdii.module.trade.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器公钥加密挑战包（RSA/ECB/PKCS1Padding，1024 位密钥得 128 字节）
 */
public class RSA {
	private static RSA instance = new RSA();
	private PublicKey publicKey;

	public static RSA getInstance() {
		return instance;
	}

	public void initPublicKey(String modulus, String exponent) throws Exception {
		// Both modulus and exponent are parsed as base-16 strings. A malformed string throws
		// NumberFormatException to the caller.
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
		publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	/**
	 * Unlike DES, failures here are thrown to the caller, not returned as null.
	 */
	public byte[] encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
