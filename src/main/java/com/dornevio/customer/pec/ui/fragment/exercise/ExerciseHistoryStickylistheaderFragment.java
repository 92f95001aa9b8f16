/*
 * Shows the user's step history from a start date through today as a sticky-header list, plus
 * totals for steps, distance and calories. newInstance stores the start date in the arguments,
 * findViews reads it back and prepares the formatters, views and HTTP client, and getData then
 * sends a single query. The response handler sets the three totals and builds one list entry per
 * day. Days with no record get zero-step entries, and the list goes to the adapter using the
 * activity saved in onAttach.
 */
package com.dornevio.customer.pec.ui.fragment.exercise;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.StickylistheaderBaseAdapter;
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
import com.dornevio.customer.pec.view.steickylistheader.StickyListHeadersListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** 
 * 描述：显示运动历史记录的fragment
 */
public class ExerciseHistoryStickylistheaderFragment extends BaseFragment {

	private StickyListHeadersListView mListView;
	private Activity mActivity;
	/**
	 * Formats only the day, as used for the debug log lines.
	 */
	private SimpleDateFormat sdf1;
	/**
	 * Parses and formats full timestamps, for record times and for the dates of filler entries.
	 */
	private SimpleDateFormat sdf2;
	/**
	 * The date supplied through newInstance; despite the name, it is sent as the query's start
	 * time.
	 */
	private String enddate;
	/**
	 * Today's date, sent as the query's end time.
	 */
	private String mdate;
	private TextView steps;
	private TextView distance;
	private TextView calorie;
	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;
	private String uid;
	@Override
	protected void findViews(View view) {
		sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mdate=sdf.format(new Date());
		asyncExcutor = new HttpAsyncExcutor();
		// Uses the application context so the client does not hold on to the activity.
		client=CustomHttpClient.getInstance(getActivity().getApplicationContext());
		uid=SettingUtils.getSharedPreferences(getActivity().
		                     getApplication(), "userId", "");
		// The fragment must be built with newInstance, otherwise the arguments are missing here.
		enddate = getArguments().getString("enddate");
		steps = (TextView) view.findViewById(R.id.stickylistheader_exercise_history_frag_steps);
		steps.setText("0");//默认总步数为0
		distance = (TextView) view.findViewById(R.id.stickylistheader_exercise_history_frag_distance);
		distance.setText("0");//默认里程为0
		calorie = (TextView) view.findViewById(R.id.stickylistheader_exercise_history_frag_calorie);
		calorie.setText("0");//默认卡路里为0
		mListView = (StickyListHeadersListView) view.findViewById(R.id.stickylistheader_exercise_history);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
		// The query runs from the supplied date up to today for the current user.
		Request req=new Request("http://health-api.example/App_Engine/pedometer/queryPedometer.action")
	      .addParam("userId", uid)//用户ID
	      .addParam("startTime", enddate)//开始时间
	      .addParam("endTime",mdate);//结束时间
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
		String content=res.getString();//获取返回的运动历史数据
		JSONObject json=JSONObject.parseObject(content);
		// Only a status of 0 rebuilds the list, but the totals below are shown whatever the status
		// is.
		int rescode=json.getIntValue("status");//返回码
		String sumSteps=json.getString("sumSteps");//运动总步数
		String sumDistance=json.getString("sumDistance");//运动总距离
		String sumEnergyConsumption=json.getString("sumEnergyConsumption");//总消耗卡路里
		int caloriesum=0;
		try {
			// The calorie total is cut down to a whole number, so 123.9 shows as 123; a missing or
			// unparsable value leaves it at 0 and only logs the error.
			caloriesum=(int) Float.parseFloat(sumEnergyConsumption);
		} catch (Exception e) {
			LogUtil.d(e.toString());
		}
		steps.setText(sumSteps);//设置总步数
		distance.setText(sumDistance);//设置运动距离
		calorie.setText(caloriesum+"");//设置运动卡路里
		if(rescode==0){//先将返回数据封装成list集合，然后数据显示adapter上
			List<ExerciseHistoryBean> list=new ArrayList<ExerciseHistoryBean>();
			// An empty-string data field means no records, and the adapter then gets an empty
			// list.
			if(!"".equals(json.getString("data"))){
			JSONArray datas=json.getJSONArray("data");//获取返回的运动历史数据的数组
			if(datas!=null&&datas.size()>0){
				// The cursor starts at today with hour and minute set to zero, and moves back one
				// day for each entry added, so records are expected newest first.
				Calendar cal=Calendar.getInstance();//起始时间
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				for(int i=0;i<datas.size();i++){
					JSONObject data=datas.getJSONObject(i);//获取返回的运动历史数据的对象
					Calendar cals=Calendar.getInstance();
					LogUtil.d("date",sdf1.format(cal.getTime()));
						{
							try {
								// If the timestamp fails to parse, cals stays at the current time,
								// and no filler is added before this record.
								cals.setTime(sdf2.parse(data.getString("createTimeStr")));
								// Shifting the record twelve hours into its own day keeps it from
								// counting as earlier than the cursor, since the cursor still
								// carries the current seconds. Example: a record at 08 00:00:00
								// becomes 08 12:00, so a cursor at 08 00:00:xx is not after it.
								cals.add(Calendar.HOUR_OF_DAY, 12);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					 LogUtil.d("dates", sdf1.format(cals.getTime()));
					// 没有记录的日期补充为0步
					while(cal.after(cals)){
						ExerciseHistoryBean ehb=new ExerciseHistoryBean();
						ehb.setDate(sdf2.format(cal.getTime()));
						ehb.setSteps(0);
						ehb.setAimsteps(10000);
						list.add(ehb);
						cal.add(Calendar.DAY_OF_MONTH, -1);
					}
				ExerciseHistoryBean ehb=new ExerciseHistoryBean();
				String exercise_aim=data.getString("content");//获取目标步数
				String stepstr=data.getString("steps");//获取步数
				if(exercise_aim==null||"".equals(exercise_aim))
				{
					exercise_aim="10000";//如果目标步数为空则目标步数默认为10000
				}
				if(stepstr==null||"".equals(stepstr))
				{
					stepstr="0";//如果步数为空则步数默认为0
				}
				ehb.setAimsteps(Integer.parseInt(exercise_aim));
				ehb.setDate(data.getString("createTimeStr"));
				ehb.setSteps(Integer.parseInt(stepstr));
				list.add(ehb);
				// The record uses up the cursor's current day, so the next record is compared from
				// the day before.
				cal.add(Calendar.DAY_OF_MONTH, -1);
				}
			}
			}
		// mActivity is set in onAttach and cleared in onDetach.
		StickylistheaderBaseAdapter adapter = new  StickylistheaderBaseAdapter(mActivity, list );
		mListView.setAdapter(adapter);//加载adapter
		}
			}
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
			// Any transport failure only shows a message, and the totals stay at 0.
			showInfo(getString(R.string.network_anomaly));
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.stickylistheader_exercise_history_fragment;
	}
	
	@Override
	public void onKeyEv(View v) {

	}
	
	/**
	 * Factory that puts the start date where findViews expects to read it.
	 */
	public static ExerciseHistoryStickylistheaderFragment newInstance(String enddate) {
	    Bundle bundle=new Bundle();
        bundle.putString("enddate", enddate);//将参数封装成bundle，方便传递到fragment中
	    ExerciseHistoryStickylistheaderFragment ehf=new ExerciseHistoryStickylistheaderFragment();
	    ehf.setArguments(bundle);
	    return ehf;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the response handler can build the adapter after the request returns.
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

}
