/*
 * Single-method contract that decrypts a byte array and returns the result.
 */
package cn.evlera.android.sdk.data.cipher;

/**
 * 
 * 
 *	解密接口
 */
public interface Decrypt {
	byte[] decrypt(byte[] res);
}
