/*
 * Single-method contract that encrypts a byte array and returns the result.
 */
package cn.evlera.android.sdk.data.cipher;

/**
 * 
 * 
 *	加密接口
 */
public interface Encrypt {
	byte[] encrypt(byte[] res);
}
