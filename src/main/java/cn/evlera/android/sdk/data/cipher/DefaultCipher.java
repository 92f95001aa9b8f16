package cn.evlera.android.sdk.data.cipher;

import android.util.Base64;

/**
 * 
 * 
 *	默认加解密器，实现Base64的
 */
public class DefaultCipher extends Cipher{
	private Cipher cipher;
	
	/**
	 * With no inner cipher this is plain Base64.
	 */
	public DefaultCipher() {}
	
	public DefaultCipher(Cipher cipher) {
		this.cipher = cipher;
	}
	
	@Override
	public byte[] decrypt(byte[] res) {
		// Decrypting undoes Base64 first, then runs the inner cipher; this is the reverse of encrypt,
		// which Base64-encodes the inner cipher's output.
		byte[] decoded = Base64.decode(res, Base64.DEFAULT);
		return cipher != null ? cipher.decrypt(decoded) : decoded;
	}

	@Override
	public byte[] encrypt(byte[] res) {
		return Base64.encode(cipher != null ? cipher.encrypt(res):res, Base64.DEFAULT);
	}

}
