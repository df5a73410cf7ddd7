/*
 * Stateless string helpers: an MD5 of the UTF-8 bytes rendered as uppercase hex, and Base64
 * encoding and decoding through the Decoder package's BASE64Encoder and BASE64Decoder, with UTF-8
 * on both sides so text round-trips.
 */
package com.ralsaria.nan_an_driver.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

	private static final String UTF8 = "utf-8";

	/**
	 * MD5摘要算法
	 */
	public String md5Digest(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] byteArray = md.digest(input.getBytes(UTF8));
		return byte2HexStr(byteArray);
	}

	/**
	 * Base64编码
	 */
	public String base64Encoder(String input) throws UnsupportedEncodingException {
		BASE64Encoder encoder = new BASE64Encoder();
		return encoder.encode(input.getBytes(UTF8));
	}

	/**
	 * Base64解码
	 */
	public String base64Decoder(String input) throws IOException {
		BASE64Decoder decoder = new BASE64Decoder();
		return new String(decoder.decodeBuffer(input), UTF8);
	}

	/**
	 * Each byte is masked to 0–255 and written as two uppercase hex digits, with a 0 added before
	 * single digits. Byte 10 gives 0A and byte -1 gives FF, so an MD5 digest yields 32 characters.
	 */
	private String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s.toUpperCase());
		}
		return sb.toString();
	}
}
