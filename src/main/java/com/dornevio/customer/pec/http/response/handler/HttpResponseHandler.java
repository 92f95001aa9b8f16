/*
 * Base for callbacks on a raw response: handleResponse chooses between onFailure and onSuccess,
 * passing the HTTP status and headers on success.
 */
package com.dornevio.customer.pec.http.response.handler;

import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.response.Response;

/**
 * 请求回调接口
 * 
 */
public abstract class HttpResponseHandler {

	@SuppressWarnings("unused")
	private static final String TAG = HttpResponseHandler.class.getSimpleName();

	public HttpResponseHandler handleResponse(Response response, int what) {
		// With a null response neither callback runs; the handler itself is always returned so
		// calls can be chained.
		if (response != null) {
			HttpException exception = response.getException();
			// Failure if the response holds an exception or what is nonzero; with what = 404 and
			// no exception, a new HttpException with status code 404 is built so onFailure always
			// gets a non-null exception.
			if (exception != null || what != 0) {
				if (exception == null) {
					exception = new HttpException();
					exception.setStatusCode(what);
				}
				onFailure(response, exception, what);
			} else {
				onSuccess(response, response.getHttpStatus(),
						response.getHeaders());
			}
		}
		return this;
	}

	/**
	 * 请求情况回调接口
	 * 
	 * @param response
	 *            请求响应结果
	 * @param exception
	 *            错误信息
	 * @param what
	 *            its state value
	 */
	protected abstract void onFailure(Response response,
			HttpException exception, int what);

	/**
	 * 请求情况回调接口
	 * 
	 * @param response
	 *            请求响应结果
	 * @param statusCode
	 *            Http状态码
	 * @param headers
	 *            请求头
	 */
	protected abstract void onSuccess(Response response, HttpStatus statusCode,
			NameValuePair[] headers);
}
