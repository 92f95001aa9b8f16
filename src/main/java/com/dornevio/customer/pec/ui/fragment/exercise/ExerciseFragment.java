/*
 * Shows one day's pedometer summary: it fetches a single day's record and fills a circular
 * progress bar with steps against the step goal, plus text views for distance, calories and the
 * goal. findViews reads the stored user id, creates the executor and client, and binds the views.
 * getData depends on those fields: it reads the date from the arguments set by newInstance and
 * sends it as both start and end time. The response handler writes the views, and both the
 * no-record path and a failed request reset every view to zeros.
 */
package com.dornevio.customer.pec.ui.fragment.exercise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.CircleBar;

import java.text.DecimalFormat;

public class ExerciseFragment extends BaseFragment {
	private CircleBar cb;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	private String uid;
	private TextView kilometer, calorie, exercise_aim;
	private DecimalFormat df;
	private boolean mflag;

	@Override
	protected void findViews(View view) {
		// The stored user id defaults to an empty string and is sent unchanged as the userId
		// parameter.
		uid = SettingUtils.getSharedPreferences(getActivity().getApplication(),
				"userId", "");
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(getActivity()
				.getApplicationContext());
		cb = (CircleBar) view.findViewById(R.id.fragment_exercise_cb);
		kilometer = (TextView) view
				.findViewById(R.id.fragment_exercise_kilometer_tv1);
		calorie = (TextView) view.findViewById(R.id.fragment_exercise_calorie_tv2);
		exercise_aim = (TextView) view
				.findViewById(R.id.fragment_exercise_exercise_aim);

		
		// Distance always shows two decimals, e.g. 3.456 becomes "3.46".
		df = new DecimalFormat("0.00");
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {

		Bundle bundle = getArguments();
		// Sending this one date as both startTime and endTime limits the query to a single day.
		String date = bundle.getString("exercise_fragment_token");
		mflag = bundle.getBoolean("flag");

		Request req = new Request("http://health.example/App_Engine/pedometer/queryPedometer.action")
				.addParam("userId", uid).addParam("startTime", date)
				.addParam("endTime", date);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				JSONObject json = JSONObject.parseObject(res.getString());
				int rescode = json.getIntValue("status");
				// Only status 0 touches the views; any other status leaves whatever was shown
				// before.
				if (rescode == 0) {
					boolean empty_flag = false;
					// An empty-string data field is treated the same as having no record.
					if (!"".equals(json.getString("data"))) {
						
						JSONArray datas = json.getJSONArray("data");
						// Exactly one record is expected for one day; a null array, an empty array
						// or several records all fall to the reset branch.
						if (datas != null && datas.size() == 1) {
							JSONObject data = datas.getJSONObject(0);

							// The goal defaults to 10000 when content is empty, missing or zero,
							// which also keeps the percentage below from dividing by zero.
							int aim = 10000;
							if (!"".equals(data.getString("content")) && data.getIntValue("content") != 0) {
								aim = data.getIntValue("content");
							}
							int steps = data.getIntValue("steps");

							// The percentage uses integer division, e.g. 4500 steps with goal
							// 10000 gives 450000 / 10000 = 45, shown as "45%"; more steps than the
							// goal gives over 100.
							cb.setCircleText(
									"步数",
									new StringBuilder().append(steps * 100 / aim)
											.append("%").toString(),
									new StringBuilder().append(steps)
											.toString());
							cb.setMax(aim);
							cb.setProgress(steps);

							double dis = 0;
							double cal = 0;
							// A missing or non-numeric value is swallowed and leaves the value at
							// 0.
							try {
								dis = Double
										.parseDouble(data.getString("distance"));
							} catch (Exception e) {
							}

							try {
								cal = Double.parseDouble(data
										.getString("energyConsumption"));
							} catch (Exception e) {
							}

							kilometer.setText(df.format(dis));
							// Calories are truncated toward zero, e.g. 123.9 is shown as "123".
							calorie.setText(new StringBuilder().append(
									(int) cal).toString());
							exercise_aim.setText(new StringBuilder().append(
									aim).toString());
						} else {
							empty_flag = true;
						}
					} else {
						empty_flag = true;
					}
					if(empty_flag)
					{
						cb.setMax(0);
						cb.setProgress(0);
						cb.setCircleText("步数","0%", "暂无数据");
						kilometer.setText("0");
						calorie.setText("0");
						exercise_aim.setText("0");
					}
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Failure clears the views exactly like the empty case. The message is shown only
				// while attached, since getString needs the fragment to have an activity.
				cb.setMax(0);
				cb.setProgress(0);
				cb.setCircleText("步数","0%", "暂无数据");
				kilometer.setText("0");
				calorie.setText("0");
				exercise_aim.setText("0");
				if (getActivity() != null)
					showInfo(getString(R.string.network_anomaly));
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.exercise_fragment;
	}

	@Override
	public void onKeyEv(View v) {

	}

	/**
	 * The token is the date string that getData reads back under the same key.
	 */
	public static ExerciseFragment newInstance(String token, int height,
			int weight, boolean flag) {
		Bundle bundle = new Bundle();
		bundle.putString("exercise_fragment_token", token);
		bundle.putInt("height", height);
		bundle.putInt("weight", weight);
		bundle.putBoolean("flag", flag);
		ExerciseFragment exercisefragment = new ExerciseFragment();
		exercisefragment.setArguments(bundle);
		return exercisefragment;
	}
}
