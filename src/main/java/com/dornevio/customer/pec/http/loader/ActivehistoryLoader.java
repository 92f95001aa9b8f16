/*
 * Loads one page of pedometer activity records for the user whose id is stored in settings, as
 * Active beans. The constructor fixes the page number and Bundle. Each loadData call reads the
 * stored userId and builds a request with fixed paging and sort parameters. It returns whatever
 * NetRequestForJson.getRequestResult yields for Active.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.Active;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.agent.NetRequestForJson;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取活动历史列表数据
 */
public class ActivehistoryLoader extends ThrowableLoader<List<Active>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<Active> bps;
	private int currPage;
	private boolean forceRefresh = false;

	/**
	 * currPage is fixed at construction, so loading another page needs a new loader; the given
	 * list goes up to the ThrowableLoader constructor.
	 */
	public ActivehistoryLoader(Context context, List<Active> data,
			int currPage, Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage;
		this.bps = data;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<Active> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<Active> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<Active>();
		}

		// The userId is read on every load rather than kept in a field.
		String userId = (String) SettingUtils.getSharedPreferences(
				getContext(), "userId", "");

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}

		// Asks for 10 records per page; currPage is sent as text, so page 2 becomes "2".
		Request req = new Request(
				"http://health.example/App_Health_Engine/pedometer/queryPedometer.action").addParam("userId",
				userId).addParam("onePageSum", "10").addParam("currPage",
				currPage + "").addParam("sortType", "1");
		NetRequestForJson<Active> netForJson = new NetRequestForJson<Active>(
				req, Active.class, client, this);

		return netForJson.getRequestResult();
	}

}
