/*
 * Runs one HTTP request through the supplied client and turns a JSON reply of status plus data
 * into a list of the given class. A status of 0 with data present returns the parsed list. Other
 * outcomes return null after passing the response and status code to an HttpResponseHandler, whose
 * failure callback stores the exception on the loader. The loader may be null, and a null client
 * makes the call return null at once.
 */
package com.dornevio.customer.pec.http.agent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.List;

public class NetRequestForJson<T> {
	protected static final String TAG = "NetRequestForJson";
	protected Request req;
	protected CustomHttpClient client;
	protected Class<T> mClass;
	protected ThrowableLoader<T> loader;
	/**
	 * 构造函数
	 * **/
	public NetRequestForJson(Request req, Class<T> mClass,
			CustomHttpClient client,
			ThrowableLoader loader) {
		this.req = req;
		this.mClass = mClass;
		this.client = client;
		this.loader = loader;
		
	}
	/***
	 * 做一次网络请求 来了就处理一次
	 * **/
	public List<T> getRequestResult(){
		// Stays null on every failure path, so callers must test for null rather than for an empty
		// list.
		List<T> list = null;
		// -1 means no status was read, and it is the value the handler receives when the body
		// string is null.
		int statusCode = -1;
		if(client != null){
			Response res = client.execute(req);
			String json = res.getString();
			LogUtil.i(TAG, "json===" + json);
			if(json != null){
				JSONObject jo = null;
				try {
					jo = JSON.parseObject(json);
				} catch (Exception e) {
					e.printStackTrace();
					// A body that is not valid JSON returns null here and skips the handler, so
					// the loader gets no exception in this case.
					return list;
				}
				statusCode = jo.getIntValue("status");
				String ja = jo.getString("data");
				// Example: a body with status 0 and a data array of two objects gives a list of
				// two T, while status 3 falls through to the handler with statusCode 3.
				if(statusCode == 0 && ja != null){
					list = JSON.parseArray(ja, mClass);
					return list;
				}
				
			}
			// onSuccess is empty because success was already handled above; only onFailure acts,
			// and only when a loader was given.
			new HttpResponseHandler() {
				@Override
				protected void onSuccess(Response response, HttpStatus status,
						NameValuePair[] headers) {
				}

				@Override
				protected void onFailure(Response response, HttpException exc,
						int status) {
					if(loader != null){
						loader.setException(exc);
					}
				}
			}.handleResponse(res, statusCode);
		}
		return list;
	}
}
