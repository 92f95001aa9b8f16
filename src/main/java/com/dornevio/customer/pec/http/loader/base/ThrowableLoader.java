package com.dornevio.customer.pec.http.loader.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.dornevio.customer.pec.http.exception.HttpException;

/**
 * 可带出请求异常的Loader; loadData抛出异常时返回构造时的数据, 异常由clearException取出
 * 
 */
public abstract class ThrowableLoader<D> extends AsyncTaskLoader<D> {

	private final D data;
	private D result;
	private HttpException exception;

	public ThrowableLoader(Context context, D data) {
		super(context);
		this.data = data;
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(D d) {
		if (isReset()) {
			return;
		}
		result = d;
		if (isStarted()) {
			super.deliverResult(d);
		}
	}

	@Override
	public D loadInBackground() {
		exception = null;
		try {
			return loadData();
		} catch (HttpException e) {
			exception = e;
			return data;
		}
	}

	public abstract D loadData() throws HttpException;

	public void setException(HttpException e) {
		exception = e;
	}

	/**
	 * 取出并清除异常
	 */
	public HttpException clearException() {
		HttpException e = exception;
		exception = null;
		return e;
	}
}
