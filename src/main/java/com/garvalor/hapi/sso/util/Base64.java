package com.garvalor.hapi.sso.util;

/**
 * Base64编码工具类
 */
public class Base64 {

	/**
	 * Base64解码
	 * @param data Base64编码内容
	 * @return 解码结果
	 */
	public static byte[] decode(byte[] data) {
		// Basic decoder: throws IllegalArgumentException on line breaks or invalid characters.
		return java.util.Base64.getDecoder().decode(data);
	}
}
