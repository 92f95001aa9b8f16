package com.dornevio.customer.pec.http.exception;

/**
 * 请求异常; statusCode 带出返回数据中非0的status
 * 
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int statusCode;

	public HttpException() {
		super();
	}

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
