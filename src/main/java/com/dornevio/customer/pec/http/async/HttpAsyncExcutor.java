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
				final int what = getStatus(res);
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
				final int what = getStatus(res);
				T model = null;
				if (what == 0) {
					try {
						String data = JSON.parseObject(res.getString()).getString("data");
						if (data != null) {
							model = JSON.parseObject(data, clazz);
						}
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
	 * 返回JSON中的status; 无返回内容或不是JSON对象时为-1
	 */
	private static int getStatus(Response res) {
		String json = res.getString();
		if (json == null) {
			return -1;
		}
		try {
			JSONObject jo = JSON.parseObject(json);
			return jo == null ? -1 : jo.getIntValue("status");
		} catch (Exception e) {
			LogUtil.e(TAG, "not json: " + json);
			return -1;
		}
	}
}
