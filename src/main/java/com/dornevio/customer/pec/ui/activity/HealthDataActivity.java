/*
 * Shows a drag-sortable list of health monitoring entries fetched from a server, and keeps the
 * step count in its first entry current while the step service runs. Each onResume starts the
 * request in getHealthData. Its success callback rebuilds items and creates a new JianCeAdapter,
 * and when the device setting and StepService.flag allow, onResume also binds StepService. The
 * service reports changes through mCallback, which posts an empty message to handler; handler
 * reads the stored step total and writes it into items and the adapter's step view. onPause
 * unbinds under the same condition, and the title-bar button toggles the adapter between display
 * and edit modes.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.JianCeAdapter;
import com.dornevio.customer.pec.bean.Jiance;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpExceptionHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.pedometer.StepDataUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.draglistview.DragSortListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthDataActivity extends BaseActivity implements View.OnClickListener {
	private CustomHttpClient client;
	private DragSortListView draglist;
	/**
	 * Filled only by the success callback in getHealthData and read by handler; while it is empty,
	 * step updates are skipped.
	 */
	private List<Jiance> items = new ArrayList<Jiance>();
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private ImageView btn_return;
	private TextView tv_right;
	private JianCeAdapter jianCeAdapter;
	/**
	 * True while the adapter is in edit mode; the right title-bar button flips it, and its label
	 * shows the action the next tap takes.
	 */
	private boolean isEdit = false;
	/**
	 * Latest step total, written by handler on each update together with the userId field.
	 */
	private int steps;

	/**
	 * Set when the bind succeeds and cleared on disconnect; the step callback is registered and
	 * removed through it.
	 */
	private StepService mService;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int loadView() {
		return R.layout.activity_healthdata;
	}

	@Override
	protected void findViews() {
		btn_return = (ImageView) this.findViewById(R.id.btn_return);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		TextView txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText("健康监测");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("编辑");
		tv_right.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		client = CustomHttpClient.getInstance(HealthDataActivity.this);
		draglist = (DragSortListView) this.findViewById(R.id.draglist);
		// Moving a row passes the source and target positions to the adapter, so dragging needs an
		// adapter already loaded by getHealthData.
		draglist.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				jianCeAdapter.drop(from, to);
				LogUtil.i("bobo",from+"");
			}
		});
		draglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {

	}
	/**
	 * Loads the newest records for the stored user with currentMonth sent as false, and shows the
	 * loading view until either callback hides it.
	 */
	protected void getHealthData() {
		showLoading();
		// Empty when no user id is stored; this local hides the userId field.
		String userId = SettingUtils.getSharedPreferences(HealthDataActivity.this, "userId", "");
		LogUtil.i("userId:"+userId);
		Request req = new Request("http://api.server.example/app_engine/monitor/queryNewestRecords.action")
				.addParam("userId",
						userId)
				.addParam("currentMonth", "false");
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] params) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				// A list is built only when the body is present, status is 0 and data is non-null;
				// any other reply leaves items and the adapter unchanged.
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0) {
						if(data!=null){
							// Clearing first keeps repeated resumes from appending a second set of
							// rows.
							items.clear();
							Jiance jiance = JSON.parseObject(data, Jiance.class);
							// The same parsed Jiance object is added six times, so a change made
							// through items.get(0), as handler does, is seen by every row.
							for(int i = 0;i<6;i++){
								items.add(jiance);
							}
							// A new adapter replaces the old one on every successful load, and
							// filtData(true) puts it in the same display state used after leaving
							// edit mode.
							jianCeAdapter = new JianCeAdapter(HealthDataActivity.this,items);
							jianCeAdapter.filtData(true);
							draglist.setAdapter(jianCeAdapter);
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res,
					HttpException httpException, int statusCode) {
				hideLoading();
				// Dispatches the failure by kind to one of the four overrides below, each of which
				// logs it and passes a message to showInfo.
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException tr,
							HttpServerException.ServerException exception, HttpStatus status) {
						LogUtil.e("HealthData", "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException tr,
							HttpNetException.NetException exception) {
						LogUtil.e("HealthData", "onNetException");
						// Only these three kinds get a message; any other net exception is only
						// logged.
						if (exception == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (exception == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (exception == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e("HealthData", "onInfoException--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(
							HttpClientException tr, HttpClientException.ClientException exception) {
						LogUtil.e("HealthData", "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(httpException);
			}
		});
	}

	@Override
	public void showInfo(String data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.tv_right:
			// Taps before the first successful load do nothing, because no adapter exists yet.
			if (jianCeAdapter != null) {
				if (isEdit) {
					isEdit = false;
					tv_right.setText("编辑");
					// Leaving edit mode saves the order before the adapter is switched back to
					// display filtering; entering edit mode switches that filtering off.
					jianCeAdapter.saveOrder();
					jianCeAdapter.filtData(true);
				} else {
					tv_right.setText("完成");
					isEdit = true;
					jianCeAdapter.filtData(false);
				}
				jianCeAdapter.setEditMode(isEdit);
			}
			break;
		}
	}

	@Override
	public void onKeyEv(View v) {

	}
	/**
	 * On connect it keeps the service and registers mCallback; on disconnect it removes the
	 * callback and drops the reference.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

       	 mService = ((StepService.StepBinder) service).getService();
       	 mService.setStepServiceCallback(mCallback);
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.

            mService.setStepServiceCallback(null);
            mService = null;
        }
    };
    /**
     * Posts an empty message instead of touching views, so handler runs the update on the main
     * thread it was created on.
     */
    private StepService.StepSerivceCallback mCallback = new StepService.StepSerivceCallback()
    {

		@Override
		public void stepsChanged(int value)
		{
			Message msg = new Message();
			handler.sendMessage(msg);
		}
    };
    /**
     * Ignores the value the service passed and reads the stored step total for the current user
     * instead, then stamps entry 0 with the count and the current time in yyyy-MM-dd HH:mm:ss
     * form.
     */
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		if(items.size()>0){
    			userId = SettingUtils.getSharedPreferences(HealthDataActivity.this, "userId", "");
    			steps = StepDataUtils.getSteps(getApplication(), userId);
    			items.get(0).setSteps(steps+"");
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    			String time = sdf.format(new Date(System.currentTimeMillis()));
    			items.get(0).setPedometerDate(time);
    			LogUtil.i("changed",steps+"");
    			// The step view is set directly only when the adapter exposes one; the item fields
    			// are set either way.
    			if(jianCeAdapter!=null&&jianCeAdapter.getTv_step()!=null){
    				jianCeAdapter.getTv_step().setText(steps+"");
    			}
    		}
    	}
    };
    @Override
    protected void onResume()
    {
    	    super.onResume();
    	    // The fetch is asynchronous, so items may still be empty when the message below is
    	    // handled; in that case the message has no effect until a later step change.
    	    getHealthData();
			// Binding happens only when mydevices is 1, which is also the default when unset, and
			// StepService.flag is true; the message sent first refreshes the count from stored
			// data before the service connects.
			int deviceid = SettingUtils.getSharedPreferences(this, "mydevices",1);
		    if(deviceid == 1&&StepService.flag){
		    	Message msg = new Message();
		    	handler.sendMessage(msg);
		    	bindService(new Intent(this,StepService.class), mConnection, Context.BIND_AUTO_CREATE);
     	}
    };
    @Override
    protected void onPause(){
    	super.onPause();
    	// Uses the same test as onResume, so unbinding matches the earlier bind.
    	int deviceid = SettingUtils.getSharedPreferences(this, "mydevices",1);
    	if(deviceid == 1&&StepService.flag){
    		unbindService(mConnection);
    	}
    };
}
