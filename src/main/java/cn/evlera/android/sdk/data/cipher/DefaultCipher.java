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
		// Decrypting runs the inner cipher first, then Base64; this is the reverse of encrypt,
		// which Base64-encodes the inner cipher's output.
		return Base64.decode(cipher != null ? cipher.decrypt(res):res, Base64.DEFAULT);
	}

	@Override
	public byte[] encrypt(byte[] res) {
		return Base64.encode(cipher != null ? cipher.encrypt(res):res, Base64.DEFAULT);
	}

}
