/*
 * Loads the category list of one self-check questionnaire as Category beans. loadData sends only a
 * fixed questionnaireId, so the page number, the Bundle and the stored userId do not shape the
 * query. It returns what NetRequestForJson.getRequestResult gives for Category.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.selfcheck.Category;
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
 * 获取分类列表
 */
public class CategoryLoader extends ThrowableLoader<List<Category>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<Category> bps;
	private int currPage;
	private boolean forceRefresh = false;

	/**
	 * currPage and bundle are stored, but every call to loadData builds the same request.
	 */
	public CategoryLoader(Context context, List<Category> data, int currPage,
			Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage;
		this.bps = data;
		this.client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<Category> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<Category> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<Category>();
		}

		String userId = (String) SettingUtils.getSharedPreferences(
				getContext(), "userId", "");

		// The questionnaireId is a fixed constant, so every load fetches the categories of the
		// same questionnaire.
		Request req = new Request(
				"http://health.example/App_Health_Engine/selfcheck/queryCategoryListBy.action").addParam(
				"questionnaireId", "2693");
		NetRequestForJson<Category> netForJson = new NetRequestForJson<Category>(
				req, Category.class, client, this);

		return netForJson.getRequestResult();
	}

}
