package com.dornevio.customer.pec.http.response;

import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;

/**
 * 请求响应结果; 失败时 exception 不为空, 有返回内容时 string 也可读
 * 
 */
public class Response {

	private HttpStatus httpStatus;
	private NameValuePair[] headers;
	private String string;
	private HttpException exception;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public HttpException getException() {
		return exception;
	}

	public void setException(HttpException exception) {
		this.exception = exception;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(HttpStatus httpStatus) {
		this.httpStatus = httpStatus;
	}

	public NameValuePair[] getHeaders() {
		return headers;
	}

	public void setHeaders(NameValuePair[] headers) {
		this.headers = headers;
	}
}
