/*
 * Fetches one page of guidance themes for the stored user as ZiXun objects in the background. It
 * follows the same steps as the sleep loader: read the user id from shared preferences, build a
 * query request, then let the JSON agent parse the reply.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.ZiXun;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.agent.NetRequestForJson;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

public class ZiXunLoader extends ThrowableLoader<List<ZiXun>> {

	private List<ZiXun> zixuns;
	private int currPage, type;
	private Bundle bundle;
	private boolean forceRefresh = false;
	private CustomHttpClient client;

	public ZiXunLoader(Context context, List<ZiXun> data, int currpage,
			Bundle bundle, int type) {
		super(context, data);
		this.bundle = bundle;
		// The page number is fixed here, so loading another page needs a new loader.
		currPage = currpage;
		this.zixuns = data;
		this.type = type;
		client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<ZiXun> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<ZiXun> result = null;
		if (result == null) {
			result = new ArrayList<ZiXun>();
		}
		String userId = SettingUtils.getSharedPreferences(getContext(),
				"userId", "");
		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}

		// Requests ten themes per page, with fromType 1, guidanceModel 3 and guidanceType 1 as
		// fixed filters; only userId and currPage change between calls.
		Request req = new Request("http://api.example/Engine/guidance/queryTheme.action")
				.addParam("userId", userId).addParam("onePageSum", "10")
				.addParam("currPage", currPage + "").addParam("fromType", "1")
				.addParam("guidanceModel", "3").addParam("guidanceType", "1");

		LogUtil.i("ZiXunLoader", req.toString());
		NetRequestForJson<ZiXun> request = new NetRequestForJson<ZiXun>(req,
				ZiXun.class, client, this);
		// The agent's parsed list replaces the empty list made above and is returned unchanged.
		result = request.getRequestResult();

		return result;

	}
}
