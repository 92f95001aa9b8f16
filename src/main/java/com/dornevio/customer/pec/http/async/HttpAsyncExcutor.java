package com.dornevio.customer.pec.http.async;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpModelHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步请求: 在工作线程执行请求, 在主线程回调.
 * 回调的what是返回JSON的status (无返回内容或不是JSON时为-1).
 * 
 */
public class HttpAsyncExcutor {

	private static final String TAG = HttpAsyncExcutor.class.getSimpleName();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private Handler handler = new Handler(Looper.getMainLooper());

	public void execute(final CustomHttpClient client, final Request req,
			final HttpResponseHandler h) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Response res = client.execute(req);
				final int what = getStatus(parse(res));
				handler.post(new Runnable() {
					@Override
					public void run() {
						h.handleResponse(res, what);
					}
				});
			}
		});
	}

	public <T> void execute(final CustomHttpClient client, final Request req,
			final Class<T> clazz, final HttpModelHandler<T> h) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Response res = client.execute(req);
				JSONObject body = parse(res);
				final int what = getStatus(body);
				T model = null;
				if (what == 0) {
					try {
						model = body.getObject("data", clazz);
					} catch (Exception e) {
						LogUtil.e(TAG, "parse data failed: " + e);
					}
				}
				final T result = model;
				handler.post(new Runnable() {
					@Override
					public void run() {
						h.handleModelData(result, res, what);
					}
				});
			}
		});
	}

	/**
	 * 返回内容解析成的JSON对象; 无返回内容或不是JSON对象时为null
	 */
	private static JSONObject parse(Response res) {
		String json = res.getString();
		if (json == null) {
			return null;
		}
		try {
			return JSON.parseObject(json);
		} catch (Exception e) {
			LogUtil.e(TAG, "not json: " + json);
			return null;
		}
	}

	/**
	 * 返回JSON中的status; 无返回内容或不是JSON对象时为-1
	 */
	private static int getStatus(JSONObject body) {
		return body == null ? -1 : body.getIntValue("status");
	}
}
