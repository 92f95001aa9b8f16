/*
 * Shows pedometer history from a caller-given date up to today: totals for steps, distance and
 * calories, plus a list of daily records. findViews formats today's date, reads the start date
 * from the arguments, shows the span and sets every total to "0". getData, which relies on those
 * fields, queries the range. On success the totals are written whatever the status, and when the
 * status is 0 the list is rebuilt through a new adapter. On failure only a message is shown.
 */
package com.dornevio.customer.pec.ui.fragment.exercise;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.ExerciseHistoryAdapter;
import com.dornevio.customer.pec.bean.ExerciseHistoryBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExerciseHistoryFragment extends BaseFragment {
	private String mdate, enddate;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	private String uid;
	private TextView steps, distance, calorie, dateSpan;
	private ListView mListView;

	@Override
	protected void findViews(View view) {
		// Today is formatted as year-month-day joined by hyphens, matching the format the request
		// sends as endTime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mdate = sdf.format(new Date());
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(getActivity()
				.getApplicationContext());
		uid = SettingUtils.getSharedPreferences(getActivity().getApplication(),
				"userId", "");
		Bundle bundle = getArguments();
		// Despite its name, this value is sent as startTime and shown first in the span.
		enddate = bundle.getString("enddate");

		steps = (TextView) view.findViewById(R.id.exercise_history_frag_steps);
		steps.setText("0");
		distance = (TextView) view
				.findViewById(R.id.exercise_history_frag_distance);
		distance.setText("0");
		calorie = (TextView) view
				.findViewById(R.id.exercise_history_frag_calorie);
		calorie.setText("0");
		dateSpan = (TextView) view
				.findViewById(R.id.exercise_history_datespan);
		// The span reads "enddate-today", e.g. a start value X gives "X-" followed by today's
		// date.
		dateSpan.setText(new StringBuilder().append(enddate).append("-")
				.append(mdate).toString());

		mListView = (ListView) view
				.findViewById(R.id.exercise_history_fragment_ls);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
		Request req = new Request("http://health.example/App_Engine/pedometer/queryPedometer.action")
				.addParam("userId", uid).addParam("startTime", enddate)
				.addParam("endTime", mdate);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				JSONObject json = JSONObject.parseObject(res.getString());
				int rescode = json.getIntValue("status");
				// The sums are read as strings and shown exactly as the server sent them.
				String sumSteps = json.getString("sumSteps");
				String sumDistance = json.getString("sumDistance");
				String sumEnergyConsumption = json
						.getString("sumEnergyConsumption");
				// Calories are parsed as a float and truncated, e.g. "250.7" becomes 250. A parse
				// failure is logged and leaves 0.
				int caloriesum = 0;
				try {
					caloriesum = (int) Float.parseFloat(sumEnergyConsumption);
				} catch (Exception e) {

					LogUtil.d(e.toString());
				}
				// The totals are written before the status check, so they are updated even when
				// the status is nonzero.
				steps.setText(sumSteps);
				distance.setText(sumDistance);
				calorie.setText(new StringBuilder().append(caloriesum)
						.toString());
				if (rescode == 0) {
					// A fresh list and adapter are set even when there are no records, which
					// replaces any earlier rows with an empty list.
					List<ExerciseHistoryBean> list = new ArrayList<ExerciseHistoryBean>();
					if (!"".equals(json.getString("data"))) {
						JSONArray datas = json.getJSONArray("data");
						if (datas != null && datas.size() > 0) {

							for (int i = 0; i < datas.size(); i++) {
								JSONObject data = datas.getJSONObject(i);
								ExerciseHistoryBean ehb = new ExerciseHistoryBean();
								// The goal stays 10000 only when content is exactly an empty
								// string; otherwise getIntValue's result is used.
								int aim = 10000;
								if (!"".equals(data.getString("content"))) {
									aim = data.getIntValue("content");
								}

								ehb.setAimsteps(aim);
								// The day label is createTimeStr taken as-is from the record.
								ehb.setDate(data.getString("createTimeStr"));
								ehb.setSteps(data.getIntValue("steps"));
								list.add(ehb);
							}
						}
					}
					ExerciseHistoryAdapter adapter = new ExerciseHistoryAdapter(
							getActivity(), list);
					mListView.setAdapter(adapter);
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Failure leaves the totals and list unchanged. The message is shown only while
				// the fragment is attached to an activity.
				if (getActivity() != null)
					showInfo(getString(R.string.network_anomaly));
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.exercise_history_fragment;
	}

	@Override
	public void onKeyEv(View v) {

	}

	/**
	 * The argument is stored under the "enddate" key that findViews reads back.
	 */
	public static ExerciseHistoryFragment newInstance(String enddate) {
		Bundle bundle = new Bundle();
		bundle.putString("enddate", enddate);
		ExerciseHistoryFragment ehf = new ExerciseHistoryFragment();
		ehf.setArguments(bundle);

		return ehf;
	}
}
