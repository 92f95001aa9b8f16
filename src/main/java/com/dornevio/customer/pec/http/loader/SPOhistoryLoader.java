/*
 * Loads one page of blood oxygen history for the user whose id is stored in settings, as SPO
 * beans. The constructor fixes the page number and keeps an optional Bundle. loadData reads the
 * stored userId and builds a request with paging, sort order and the Constants time window. It
 * returns what NetRequestForJson.getRequestResult produces for SPO.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.SPO;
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
 * 获取血氧历史数据
 */
public class SPOhistoryLoader extends ThrowableLoader<List<SPO>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<SPO> bps;
	private int currPage;
	private boolean forceRefresh = false;
	/**
	 * The page is set once here, so each page needs its own loader; the given list is passed up to
	 * ThrowableLoader.
	 */
	public SPOhistoryLoader(Context context, List<SPO> data,int currPage, Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage; 
		bps = data;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<SPO> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<SPO> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<SPO>();
		}

		// Read from settings on every load, with an empty string passed as the fallback.
		String userId = (String) SettingUtils.getSharedPreferences(getContext(),"userId", "");

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}	
		
		// Requests 30 records per page and sends the page as text, so page 5 becomes "5". Results
		// are bounded by Constants.STARTTIME and Constants.ENDTIME.
		Request req = new Request("http://health.example/App_Health_Engine/bloodOximete/queryBloodOximete")
				.addParam("userId", userId).addParam("onePageSum", "30")
				.addParam("currPage", currPage + "").addParam("sortType", "1")
				.addParam("startTime", Constants.STARTTIME)
				.addParam("endTime", Constants.ENDTIME);
		NetRequestForJson<SPO> netForJson = new NetRequestForJson<SPO>(req,SPO.class, client, this);

		return netForJson.getRequestResult();
	}

}
