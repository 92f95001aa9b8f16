package com.dornevio.customer.pec.util.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64解码 (标准字母表, 忽略空白)
 */
public class Base64 {

	private Base64() {

	}

	/**
	 * @param options 0为默认
	 * @throws IOException 含非法字符或长度不对时
	 */
	public static byte[] decode(String s, int options) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		int count = 0;
		int pad = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				continue;
			}
			if (c == '=') {
				pad++;
				count++;
				continue;
			}
			int v = value(c);
			if (v < 0 || pad > 0) {
				throw new IOException("bad base64 character at " + i);
			}
			count++;
			buffer = (buffer << 6) | v;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xff);
			}
		}
		if (pad > 2 || (pad > 0 && count % 4 != 0) || count % 4 == 1) {
			throw new IOException("bad base64 length");
		}
		return out.toByteArray();
	}

	private static int value(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		}
		if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		}
		if (c >= '0' && c <= '9') {
			return c - '0' + 52;
		}
		if (c == '+') {
			return 62;
		}
		if (c == '/') {
			return 63;
		}
		return -1;
	}
}
