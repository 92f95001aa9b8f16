/*
 * Fetches one page of sleep records for the stored user in the background through the loader base
 * class. It reads the user id, builds a query request and hands it to a JSON request agent that
 * parses the reply into Sleep objects. The page number is fixed when the loader is built, so each
 * page needs a new loader.
 */
package com.dornevio.customer.pec.http.loader;

import android.content.Context;
import android.os.Bundle;

import com.dornevio.customer.pec.bean.Sleep;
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

public class SleephistoryLoader extends ThrowableLoader<List<Sleep>> {

	private List<Sleep> bps;
	private int currPage;
	private Bundle bundle;
	private boolean forceRefresh = false;
	private CustomHttpClient client;

	public SleephistoryLoader(Context context, List<Sleep> data, int type,
			Bundle bundle) {
		super(context, data);
		LogUtil.i("ThrowableLoader", "MessageLoader---");
		this.bundle = bundle;
		// The constructor argument named type is the page number sent as currPage.
		currPage = type;
		this.bps = data;
		client = CustomHttpClient.getInstance(context);
	}

	@Override
	public List<Sleep> loadData() throws HttpException {
		LogUtil.i("ThrowableLoader", "loadData---");
		List<Sleep> users = null;
		if (users == null) {
			users = new ArrayList<Sleep>();
		}
		// The user id comes from shared preferences with an empty default, so a missing id is
		// still sent, as an empty value.
		String userId = SettingUtils.getSharedPreferences(getContext(),
				"userId", "");
		if (bundle != null) {
			forceRefresh = bundle.getBoolean("forceRefresh");
		}
		// Asks for 30 records per page with sortType 1, bounded by the shared start and end time
		// constants; the page number is sent as text, for example page 2 becomes "2".
		Request req = new Request("http://api.example/Engine/sleep/querySleep.action")
				.addParam("userId", userId).addParam("onePageSum", "30")
				.addParam("currPage", currPage + "").addParam("sortType", "1")
				.addParam("startTime", Constants.STARTTIME)
				.addParam("endTime", Constants.ENDTIME);
		NetRequestForJson<Sleep> request = new NetRequestForJson<Sleep>(req,
				Sleep.class, client, this);
		// The agent receives this loader along with the shared client, and its parsed list is
		// returned as is.
		List<Sleep> result = request.getRequestResult();
		return result;

	}
}
