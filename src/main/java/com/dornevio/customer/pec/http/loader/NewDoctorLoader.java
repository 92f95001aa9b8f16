/*
 * Loads one page of doctors linked to the user whose id is stored in settings, as Doctor beans.
 * The constructor stores the page, the Bundle and the Context. loadData reads userId through that
 * stored Context and requests three doctors per page. It returns what
 * NetRequestForJson.getRequestResult yields for Doctor.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.agent.NetRequestForJson;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取指定医生
 */
public class NewDoctorLoader extends ThrowableLoader<List<Doctor>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<Doctor> bps;
	private int curPage;
	private boolean forceRefresh = false;
	/**
	 * Kept apart from the loader's own context and used for the settings lookup in loadData.
	 */
	private Context ctx;

	/**
	 * curPage is fixed at construction; another page needs a new loader.
	 */
	public NewDoctorLoader(Context context, List<Doctor> data, int curPage,
			Bundle bundle) {
		super(context, data);
		this.bundle = bundle;
		this.curPage = curPage;
		this.bps = data;
		this.ctx = context;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<Doctor> loadData() throws HttpException {
		List<Doctor> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<Doctor>();
		}

		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}

		String userId = (String) SettingUtils.getSharedPreferences(ctx,
				"userId", "");
		// Page size is 3; curPage is sent as text, so 4 becomes "4".
		Request req = new Request(
				"http://health.example/App_Health_Engine/guidance/queryDoctorByUserId.action")
				.addParam("onePageSum", "3").addParam("currPage",
						curPage + "").addParam("userId", userId);
		NetRequestForJson<Doctor> netForHtml = new NetRequestForJson<Doctor>(
				req, Doctor.class, client, this);
		return netForHtml.getRequestResult();
	}
}
