/*
 * Loads one page of weight history for the user whose id is stored in settings, as BMI beans. The
 * constructor keeps the page number and an optional Bundle. loadData reads the stored userId and
 * builds a request with paging, sort order and the Constants time window. It returns what
 * NetRequestForJson.getRequestResult gives back for BMI.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.BMI;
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
 * 获取体重历史数据
 */
public class BMIhistoryLoader extends ThrowableLoader<List<BMI>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<BMI> bps;
	private int currPage;
	private boolean forceRefresh = false;
	/**
	 * currPage cannot change after construction, so each page needs its own loader; data is handed
	 * to ThrowableLoader.
	 */
	public BMIhistoryLoader(Context context, List<BMI> data,int currPage, Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage; 
		bps = data;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<BMI> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<BMI> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<BMI>();
		}

		// Read from settings on each load, so the id in use is the one stored at load time.
		String userId = (String) SettingUtils.getSharedPreferences(getContext(),"userId", "");

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}	
		
		// Requests 30 records per page; the page number is sent as text, for example 1 becomes
		// "1". The range is limited by Constants.STARTTIME and Constants.ENDTIME.
		Request req = new Request("http://health.example/App_Health_Engine/weight/queryWeight")
				.addParam("userId", userId).addParam("onePageSum", "30")
				.addParam("currPage", currPage + "").addParam("sortType", "1")
				.addParam("startTime", Constants.STARTTIME)
				.addParam("endTime", Constants.ENDTIME);
		NetRequestForJson<BMI> netForJson = new NetRequestForJson<BMI>(req,BMI.class, client, this);

		return netForJson.getRequestResult();
	}

}
