package com.dornevio.customer.pec.util.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 工具类:字符串
 */
public class StringUtils {

	private StringUtils() {

	}

	/**
	 * 按UTF-8做URL编码
	 */
	public static String doEncodeUTF8(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
