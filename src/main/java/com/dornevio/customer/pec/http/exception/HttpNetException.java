package com.dornevio.customer.pec.http.exception;

/**
 * 网络异常: 无网络或服务器不可达
 * 
 */
public class HttpNetException extends HttpException {

	private static final long serialVersionUID = 1L;

	private NetException exceptionType;

	public enum NetException {
		NetworkError, UnReachable, NetworkDisabled
	}

	public HttpNetException(NetException type) {
		super(type.toString());
		exceptionType = type;
	}

	public NetException getExceptionType() {
		return exceptionType;
	}
}
