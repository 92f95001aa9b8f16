/*
 * Loads one page of blood pressure history for the user whose id is stored in settings, as BP
 * beans. The loader is built with a fixed page number and an optional Bundle. loadData reads the
 * stored userId and sends it with paging, sort order and the Constants time window. It returns
 * what NetRequestForJson.getRequestResult produces for BP.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.BP;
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
 * 获取血压历史数据
 */
public class BPhistoryLoader extends ThrowableLoader<List<BP>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<BP> bps;
	private int currPage;
	private boolean forceRefresh = false;
	/**
	 * The page number is fixed here for this loader's lifetime; the given list goes to the
	 * ThrowableLoader constructor.
	 */
	public BPhistoryLoader(Context context, List<BP> data,int currPage, Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage; 
		bps = data;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<BP> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<BP> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<BP>();
		}

		// Looked up from settings on each load, with an empty string passed as the fallback.
		String userId = (String) SettingUtils.getSharedPreferences(getContext(),"userId", "");

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}	
		
		// Requests 30 records per page and sends the page as text, so page 4 becomes "4". The
		// query is bounded by Constants.STARTTIME and Constants.ENDTIME.
		Request req = new Request("http://health.example/App_Health_Engine/bloodPressure/queryBloodPressure")
				.addParam("userId", userId).addParam("onePageSum", "30")
				.addParam("currPage", currPage + "").addParam("sortType", "1")
				.addParam("startTime", Constants.STARTTIME)
				.addParam("endTime", Constants.ENDTIME);
		NetRequestForJson<BP> netForJson = new NetRequestForJson<BP>(req,BP.class, client, this);

		return netForJson.getRequestResult();
	}

}
