/*
 * Loads one page of push messages addressed to the user whose id is stored in settings, filtered
 * by category, as ConsultListTypeBean items. The constructor fixes the page and the Bundle.
 * loadData takes the receiver id from settings and the category from the Bundle, then posts them
 * with a page size of 10. It returns the result of NetRequestForJson.getRequestResult.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.ConsultListTypeBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.agent.NetRequestForJson;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取咨询列表
 */
public class ConsultListTypeLodader extends
		ThrowableLoader<List<ConsultListTypeBean>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<ConsultListTypeBean> consultLists;
	private int currPage;
	private boolean forceRefresh = false;
	/**
	 * Starts as an empty string, so when no Bundle is given the category parameter is sent empty.
	 */
	private String categoryId = "";

	public ConsultListTypeLodader(Context context,
			List<ConsultListTypeBean> consultLists, int currPage, Bundle bundle) {
		super(context, consultLists);
		this.bundle = bundle;
		this.currPage = currPage;
		this.consultLists = consultLists;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<ConsultListTypeBean> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<ConsultListTypeBean> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<ConsultListTypeBean>();
		}
		String receiverUserId = (String) SettingUtils.getSharedPreferences(
				getContext(), "userId", "");
		// Bundle.getString returns null for a missing key; null + "" below then sends the
		// four-letter text "null" as categoryId.
		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
			categoryId = bundle.getString("categoryId");
			LogUtil.i("abc", "categoryId=========================" + categoryId);
		}
		// Sent as a POST. The page travels as text, so page 1 becomes "1", with 10 items per page.
		Request req = new Request("http://health.example/App_Health_Engine/push/userPushInfoQuery.action")
				.setMethod(HttpMethod.Post)
				.addParam("currPage", currPage + "").addParam("onePageSum", "10")
				.addParam("receiverUserId", receiverUserId)
				.addParam("categoryId", categoryId + "");
		LogUtil.e("please", "请求数据======" + req);

		NetRequestForJson<ConsultListTypeBean> netForHtml = new NetRequestForJson<ConsultListTypeBean>(
				req, ConsultListTypeBean.class, client, this);

		return netForHtml.getRequestResult();
	}

}
