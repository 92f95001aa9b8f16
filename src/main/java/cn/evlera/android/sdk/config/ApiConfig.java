/*
 * Builds the API endpoint URLs from one host. They are mutable static fields, filled from the
 * production host when the class loads and rebuilt whenever changeHost is called.
 */
package cn.evlera.android.sdk.config;

/***
 *
 *
 *BongOpenApi 的配置
 */
public class ApiConfig {
	//正式环境
	public static final String HOST_PRODUCT = "https://open.evlera.cn";
	//日常环境
	public static final String HOST_DAILY = "http://open-test.evlera.cn";
	//预发布
	public static final String HOST_PRE_DEPLOY = HOST_PRODUCT;
	// --------------------------------------
	// open-web模块
	public static  String URL_OAUTH;
	public static  String URL_OAUTH_TOKEN;
	public static  String URL_OAUTH_TOKEN_REFRESH;

	// --------------------------------------
	// open-user模块
	public static  String URL_GET_MAC;

	// --------------------------------------
	// open-data模块
	public static  String URL_UPLOAD_DATA;

	static {
		changeHost(HOST_PRODUCT);
	}

	/**
	 * Overwrites every URL field together, so URLs read earlier keep the old host; each path
	 * starts with "/", so hostUrl should have no trailing slash.
	 */
	public static void changeHost(String hostUrl) {
		URL_OAUTH =  hostUrl+ "/oauth/authorize";
		URL_OAUTH_TOKEN = hostUrl+ "/oauth/token";
		// Refreshing a token uses the same path as fetching one.
		URL_OAUTH_TOKEN_REFRESH =hostUrl+ "/oauth/token";

		// --------------------------------------
		// open-user模块
		URL_GET_MAC = hostUrl+ "/1/bongInfo/mac";

		// --------------------------------------
		// open-data模块
		URL_UPLOAD_DATA = hostUrl+ "/1/pipeline/data/upload";
	}
}
