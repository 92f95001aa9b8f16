package com.dornevio.customer.pec.http.response.handler;

import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;

/**
 * 请求异常分类处理; 非以下三类的异常 (返回数据status非0) 交给onInfoException
 * 
 */
public abstract class HttpExceptionHandler {

	public HttpExceptionHandler handleException(HttpException e) {
		if (e == null) {
			return this;
		}
		if (e instanceof HttpClientException) {
			HttpClientException ce = (HttpClientException) e;
			onClientException(ce, ce.getExceptionType());
		} else if (e instanceof HttpNetException) {
			HttpNetException ne = (HttpNetException) e;
			onNetException(ne, ne.getExceptionType());
		} else if (e instanceof HttpServerException) {
			HttpServerException se = (HttpServerException) e;
			onServerException(se, se.getExceptionType(), se.getHttpStatus());
		} else {
			onInfoException(e.getStatusCode());
		}
		return this;
	}

	protected abstract void onClientException(HttpClientException e,
			HttpClientException.ClientException type);

	protected abstract void onNetException(HttpNetException e,
			HttpNetException.NetException type);

	protected abstract void onServerException(HttpServerException e,
			HttpServerException.ServerException type, HttpStatus status);

	/**
	 * 返回数据status非0
	 */
	protected abstract void onInfoException(int statusCode);
}
