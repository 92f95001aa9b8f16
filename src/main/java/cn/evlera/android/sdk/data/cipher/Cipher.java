/*
 * Abstract base joining Encrypt and Decrypt, so one object transforms bytes both ways.
 */
package cn.evlera.android.sdk.data.cipher;

/**
 * 
 *	
 *	加解密算法，接口部分，Bong的
 */
public abstract class Cipher implements Encrypt, Decrypt{
	
	@Override
	public abstract byte[] decrypt(byte[] res);

	@Override
	public abstract byte[] encrypt(byte[] res);

}
