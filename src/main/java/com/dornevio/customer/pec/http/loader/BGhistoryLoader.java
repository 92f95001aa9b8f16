/*
 * Loads one page of blood glucose history for the user whose id is stored in settings, as BG
 * beans. The loader is built with a page number and an optional Bundle. loadData reads the stored
 * userId and builds a request with paging, sort and a time window taken from Constants. It returns
 * the result of NetRequestForJson.getRequestResult for BG.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.BG;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.agent.NetRequestForJson;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取血糖历史数据
 */
public class BGhistoryLoader extends ThrowableLoader<List<BG>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<BG> bps;
	private int currPage;
	private boolean forceRefresh = false;

	/**
	 * The page stays fixed for the life of this loader; the given list is passed up to
	 * ThrowableLoader.
	 */
	public BGhistoryLoader(Context context, List<BG> data, int currPage,
			Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage;
		this.bps = data;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<BG> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<BG> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<BG>();
		}

		// userId is looked up in settings on each load, with an empty string passed as the
		// fallback.
		String userId = (String) SettingUtils.getSharedPreferences(
				getContext(), "userId", "");

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}

		// Asks for 30 records per page and sends the page as text, so page 3 sends "3". The query
		// is bounded by Constants.STARTTIME and Constants.ENDTIME.
		Request req = new Request(
				"http://health.example/App_Health_Engine/bloodglucose/queryBloodGlucose")
				.addParam("userId", userId).addParam("onePageSum", "30")
				.addParam("currPage", currPage + "").addParam("sortType", "1")
				.addParam("startTime", Constants.STARTTIME)
				.addParam("endTime", Constants.ENDTIME);
		NetRequestForJson<BG> netForJson = new NetRequestForJson<BG>(req,
				BG.class, client, this);

		return netForJson.getRequestResult();
	}

}
