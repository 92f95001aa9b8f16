/*
 * Fetches the user's newest monitoring records for the current month and returns them as a list of
 * Jiance. Unlike the loaders built on NetRequestForJson, loadData runs the request itself and
 * parses the body with fastjson. It fills the list only when status is 0 and a data field is
 * present. It then passes the response and status to an HttpResponseHandler, whose failure
 * callback records the exception on this loader.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.bean.Jiance;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取监测数据
 */
@SuppressWarnings("rawtypes")
public class JianCeLoader extends ThrowableLoader<List<Jiance>> {
	private static final String TAG = "JianCeLoader";
	
	private CustomHttpClient client;
	private Bundle bundle;
	private List<Jiance> jiances;
	private int currPage;
	private boolean forceRefresh = false;

	public JianCeLoader(Context context, List<Jiance> jiances, int currPage,
			Bundle bundle) {
		super(context, jiances);
		this.bundle = bundle;
		this.currPage = currPage;
		this.jiances = jiances;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<Jiance> loadData() throws HttpException {
		LogUtil.i(TAG, "loadData---");

		List<Jiance> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<Jiance>();
		}

		String userId = (String) SettingUtils.getSharedPreferences(
				getContext(), "userId", "");

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}

		com.dornevio.customer.pec.http.request.Request req;
		req = new com.dornevio.customer.pec.http.request.Request("http://health.example/App_Health_Engine/monitor/queryNewestRecords.action")
				.addParam("userId", userId)
				.addParam("currentMonth", "true");
		Response res = client.execute(req);
		String jsonStr = res.getString();
		// Stays -1 when the body is null, and that is the value the handler below receives.
		int statusCode = -1;
		LogUtil.i(TAG, "json===" + jsonStr);
		if (jsonStr != null) {
			JSONObject json = JSON.parseObject(jsonStr);
			
			statusCode = json.getIntValue("status");
			String data = json.getString("data");
			if(statusCode == 0 && data != null){
				Jiance jiance = JSON.parseObject(data, Jiance.class);
				// Adds the same Jiance instance six times, so all six entries share one object and
				// a change to one shows in all. A body of {"status":0,"data":{...}} gives six
				// entries; any other status gives an empty list.
				for(int i = 0; i < 6; i++){
					orgs.add(jiance);
				}
			}
		}
		
		// The handler only routes failures: onSuccess does nothing, and onFailure stores the
		// exception on this loader, while orgs is still returned below.
		new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
			}
			
			@Override
			protected void onFailure(Response res, HttpException exception,
					int responseCode) {
				JianCeLoader.this.setException(exception);
			}
		}.handleResponse(res, statusCode);

		return orgs;
	}

}
