package com.dornevio.customer.pec.http.exception;

import com.dornevio.customer.pec.http.data.HttpStatus;

/**
 * 服务器异常: Http状态码不是2xx
 * 
 */
public class HttpServerException extends HttpException {

	private static final long serialVersionUID = 1L;

	private ServerException exceptionType;
	private HttpStatus httpStatus;

	public enum ServerException {
		/** 5xx */
		ServerInnerError,
		/** 4xx 及其他非2xx */
		ServerRejectClient
	}

	public HttpServerException(ServerException type, HttpStatus status) {
		super(type + " " + status);
		exceptionType = type;
		httpStatus = status;
	}

	public ServerException getExceptionType() {
		return exceptionType;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}
}
