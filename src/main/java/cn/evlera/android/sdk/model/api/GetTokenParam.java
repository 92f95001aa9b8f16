package cn.evlera.android.sdk.model.api;

/**
 * 用授权码(code)换取Token的参数
 */
public class GetTokenParam extends BaseParam {
	public String client_id;// 应用ID
	public String client_secret;// 应用密钥
	public String grant_type = "authorization_code";
	public String code;// 授权码
	public String redirect_uri;// 回调地址，须与获取code时一致

	public GetTokenParam(String appId, String appSecret, String code) {
		super(null);
		this.client_id = appId;
		this.client_secret = appSecret;
		this.code = code;
	}
}
