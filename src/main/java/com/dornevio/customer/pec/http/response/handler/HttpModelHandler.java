/*
 * Base for callbacks that receive a parsed model with its response and route it to the success or
 * the failure callback.
 */
package com.dornevio.customer.pec.http.response.handler;

import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.response.Response;

/**
 * 请求回调接口
 * 
 */
public abstract class HttpModelHandler<Model> {

	public HttpModelHandler<Model> handleModelData(Model model,
			Response response, int what) {
		// A null response triggers neither callback, but the handler is still returned.
		if (response != null) {
			HttpException exception = response.getException();
			// A nonzero what counts as failure even when the response carries no exception; for
			// example what = 500 with no exception yields a new HttpException whose status code is
			// 500.
			if (exception != null || what != 0) {
				if (exception == null) {
					exception = new HttpException();
					exception.setStatusCode(what);
				}
				onFailure(exception, response, what);
			} else {
				onSuccess(model, response);
			}
		}
		return this;
	}

	/**
	 * 请求情况回调接口
	 * 
	 * @param exception
	 *            错误信息
	 * @param response
	 *            请求响应结果
	 * @param what
	 *            its state value
	 */
	protected abstract void onFailure(HttpException exception,
			Response response, int what);

	/**
	 * 请求情况回调接口
	 * 
	 * @param response
	 *            请求响应结果
	 */
	protected abstract void onSuccess(Model model, Response response);
}
