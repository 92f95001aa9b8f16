package cn.evlera.android.sdk.model.api;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 请求参数的基类：子类的public字段就是请求参数，字段名为参数名，值为null的字段不拼接
 */
public class BaseParam {
	private String apiUrl;// 接口地址

	public BaseParam(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/**
	 * 拼接成 url?key=value&key=value 的形式，值按UTF-8编码；
	 * 实现了ApiParamBuilder的值用buildValue()的结果
	 */
	public String getUrlParam(String url) {
		StringBuilder sb = new StringBuilder(url);
		String splitor = "?";
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(this);
				if (value instanceof ApiParamBuilder) {
					value = ((ApiParamBuilder) value).buildValue();
				}
				if (value != null) {
					sb.append(splitor).append(field.getName()).append("=")
							.append(URLEncoder.encode(value.toString(), "UTF-8"));
					splitor = "&";
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
