package cn.evlera.android.sdk.model.http;

import cn.evlera.android.sdk.model.BaseModel;

/**
 *
 * 错误信息的基类，code为错误码，message为错误描述，errorDetail为详细原因(可为null)
 */
public class ErrorInfo extends BaseModel {
	public int code;
	public String message;
	public String errorDetail;

	public ErrorInfo(int code, String message, String errorDetail) {
		this.code = code;
		this.message = message;
		this.errorDetail = errorDetail;
	}

	public int getCode() {
		return code;
	}
}
