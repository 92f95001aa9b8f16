package com.dornevio.customer.pec.http.request;

import com.dornevio.customer.pec.http.param.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求: 参数按加入顺序以UTF-8编码拼在URL后面 (POST时CustomHttpClient把它们放进请求体), 值为null的参数不发送. 默认GET.
 * 
 */
public class Request {

	private static final String CHARSET = "UTF-8";

	private String url;
	private HttpMethod method = HttpMethod.Get;
	private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public Request(String url) {
		this.url = url;
	}

	public Request addParam(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public HttpMethod getMethod() {
		return method;
	}

	/**
	 * 带参数的完整URL; 原URL已有'?'时以'&'接上
	 */
	public String getUrl() {
		if (url == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') < 0 ? '?' : '&');
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(encode(entry.getKey())).append('=')
					.append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return method + " " + url + " " + params;
	}
}
