package com.dornevio.customer.pec.http.exception;

/**
 * 客户端异常: 请求未能发出
 * 
 */
public class HttpClientException extends HttpException {

	private static final long serialVersionUID = 1L;

	private ClientException exceptionType;

	public enum ClientException {
		UrlIsNull, OtherException
	}

	public HttpClientException(ClientException type) {
		super(type.toString());
		exceptionType = type;
	}

	public HttpClientException(Throwable cause) {
		super(cause);
		exceptionType = ClientException.OtherException;
	}

	public ClientException getExceptionType() {
		return exceptionType;
	}
}
