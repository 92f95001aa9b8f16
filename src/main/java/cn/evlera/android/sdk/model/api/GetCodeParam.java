package cn.evlera.android.sdk.model.api;

/**
 * 获取授权码(code)的参数
 */
public class GetCodeParam extends BaseParam {
	public String client_id;// 应用ID
	public String response_type = "code";
	public String redirect_uri;// 回调地址
	public String state;// 调用方的唯一标示，原样返回

	public GetCodeParam(String appId) {
		super(null);
		this.client_id = appId;
	}
}
