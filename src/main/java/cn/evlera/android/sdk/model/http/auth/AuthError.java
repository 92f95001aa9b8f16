/*
 * Authorization error built from a code, message and detail kept by ErrorInfo.
 */
package cn.evlera.android.sdk.model.http.auth;

import cn.evlera.android.sdk.model.http.ErrorInfo;

/**
 *
 * 用户信息验证错误信息
 */
public class AuthError extends ErrorInfo {
	/**
	 * Predefined negative codes that can be passed to the constructor.
	 */
	public static final int ERROR_CODE = -1;
	public static final int ERROR_TOKEN = -2;

	public AuthError(int code, String message, String errorDetail) {
		super(code, message, errorDetail);
	}

	@Override
	public String toString() {
		return "AuthError{" +
				"code=" + code +
				", message='" + message + '\'' +
				", errorDetail='" + errorDetail + '\'' +
				'}';
	}
}
