/*
 * Holds the fields of an OAuth token result as public strings, including the expiry times and the
 * uid.
 */
package cn.evlera.android.sdk.model.http.auth;

import cn.evlera.android.sdk.model.http.ResultInfo;

/**
 * 授权信息获取到的实体对象
 */
public class AuthInfo extends ResultInfo{

	/**
	 * Only state is set here; the token fields stay null until assigned directly on the public
	 * fields.
	 */
	public AuthInfo(String state) {
		this.state = state;
	}

	public String accessToken;//授权码
	public String expiresIn;//过期时间
	public String refreshToken;//刷新码
	public String refreshTokenExpiration;//刷新码过期时间
	public String tokenType;//类型
	public String scope;//范围
  public String state;//state的唯一标示
  public String uid;//用户的BongID

	@Override
	public String toString() {
		return "AuthInfo{" +
				"state='" + state + '\'' +
				", accessToken='" + accessToken + '\'' +
				", expiresIn='" + expiresIn + '\'' +
				", refreshToken='" + refreshToken + '\'' +
				", refreshTokenExpiration='" + refreshTokenExpiration + '\'' +
				", tokenType='" + tokenType + '\'' +
				", scope='" + scope + '\'' +
				", uid='" + uid + '\'' +
				'}';
	}
}
