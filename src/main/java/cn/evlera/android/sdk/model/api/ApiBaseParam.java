/*
 * Request parameters that copy the current access token and uid from BongManager when constructed.
 */
package cn.evlera.android.sdk.model.api;

import cn.evlera.android.sdk.BongManager;

/**
 * Api请求的参数的bean
 */
public class ApiBaseParam extends BaseParam {

	public String access_token;//获取到的授权码
	public String uid;//用户的bong的ID

	public ApiBaseParam(String apiUrl) {
		super(apiUrl);
		// Without a valid session this throws IllegalArgumentException before any field is copied,
		// so a user must be authorized first.
		if(!BongManager.isSessionValid()){
			throw new IllegalArgumentException("No User Authorized! 用户未授权授权");
		}
		this.access_token = BongManager.getAccessToken();
		this.uid = BongManager.getUid();

	}

	/**
	 * Passes a null apiUrl up to BaseParam.
	 */
	public ApiBaseParam() {
		this(null);
	}
}
