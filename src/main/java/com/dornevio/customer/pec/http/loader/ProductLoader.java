/*
 * Loads the recommended product list from the self-check service as Product beans. The key comes
 * from the Bundle's papId entry and is sent as sourceKey. Neither the page number nor the stored
 * userId is part of the request. The list returned is whatever NetRequestForJson.getRequestResult
 * yields for Product.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.selfcheck.Product;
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
 * 获取产品列表数据
 */
public class ProductLoader extends ThrowableLoader<List<Product>> {
	private CustomHttpClient client;
	private Bundle bundle;
	private List<Product> bps;
	private Context context;
	private int currPage;
	private boolean forceRefresh = false;

	/**
	 * The Context is also kept in its own field, though loadData uses getContext().
	 */
	public ProductLoader(Context context, List<Product> data, int currPage,	Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		this.currPage = currPage;
		this.bps = data;
		this.context = context;
		this.client = CustomHttpClient.getInstance(context);
	}

	@SuppressWarnings("unused")
	@Override
	public List<Product> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<Product> orgs = null;
		if (null == orgs) {
			orgs = new ArrayList<Product>();
		}

		String userId = (String) SettingUtils.getSharedPreferences(getContext(),"userId", "");
		// With no Bundle, sourceKey stays an empty string. With a Bundle lacking papId,
		// Bundle.getString returns null, and that null is passed to the log call and to addParam.
		String papId = "";
		if (bundle != null) {
			papId = bundle.getString("papId");
			LogUtil.e("Max papId", papId);
		}	
		
		Request req = new Request("http://health.example/App_Health_Engine/selfcheck/queryRecomProductList.action")
				.addParam("sourceKey", papId);
		NetRequestForJson<Product> netForJson = new NetRequestForJson<Product>(req,Product.class, client, this);

		return netForJson.getRequestResult();
	}

}
