package cn.evlera.android.sdk.utils;

/**
 * 十六进制工具
 */
public class HexUtil {

	/**
	 * 十六进制字符转成字节，每两个字符一个字节，如 "2000000010" 转成5个字节
	 */
	public static byte[] decodeHex(char[] data) {
		if ((data.length & 0x01) != 0) {
			throw new RuntimeException("Odd number of characters.");
		}
		byte[] out = new byte[data.length >> 1];
		for (int i = 0, j = 0; j < data.length; i++) {
			int f = toDigit(data[j], j) << 4;
			j++;
			f = f | toDigit(data[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}
		return out;
	}

	private static int toDigit(char ch, int index) {
		int digit = Character.digit(ch, 16);
		if (digit == -1) {
			throw new RuntimeException("Illegal hexadecimal character " + ch + " at index " + index);
		}
		return digit;
	}
}
