/*
 * Shows one blood glucose reading handed in through intent extras, colours the value red at 7 or
 * above, labels its meal timing, and, when the tip chart image is visible, places a marker on that
 * chart once layout sizes are known. Tapping the right-hand icon swaps it for a progress bar. For
 * a history entry the screen then closes after two seconds; otherwise the reading and the edited
 * note are posted to the save endpoint, and the screen closes on success or shows a failure
 * message.
 */
package com.dornevio.customer.pec.ui.activity.bg;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpExceptionHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.obase.BaseActivity;
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.common.DisplayUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

public class BGSaveActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_right;
	private TextView tv_title,tv_date_title,tv_lasttime_1,tv_shousuoya_1,tv_canqian_1;
	private TextView tv_lasttime,tv_shousuoya,tv_maibo,tv_shuzhangya,tv_systolic,tv_canqian,tv_heartrate;
	private EditText et_bp_tip;
	private ProgressBar pb_top_load;
	private boolean history;
	private ImageView iv_tip_1,iv_dingwei;
	/**
	 * Raw string extras, kept as passed; glu is parsed to a float separately for colouring and for
	 * the chart position.
	 */
	private String measurementDate,glu,content;
    /**
     * Defaults to -1 when the extra is absent, which matches no switch case, so the timing labels
     * and tip image keep their layout values.
     */
    private int gluType;
	private CustomHttpClient client;
	
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bg_save);

		if(getIntent()==null){
			finish();
		}
		measurementDate=getIntent().getStringExtra("measurementDate");
		glu=getIntent().getStringExtra("glu");
		gluType=getIntent().getIntExtra("gluType", -1);
		content=getIntent().getStringExtra("content");
		// The extra key is "histrory" exactly; a sender must use that spelling or history stays
		// false.
		history=getIntent().getBooleanExtra("histrory", false);
		
		iv_right=(ImageView)finder.find(R.id.iv_right);
		tv_title=(TextView)finder.find(R.id.tv_title);
		et_bp_tip=(EditText)finder.find(R.id.et_bp_tip);
		tv_date_title=(TextView)finder.find(R.id.tv_date_title);
		tv_lasttime_1=(TextView)finder.find(R.id.tv_lasttime_1);
		tv_shousuoya_1=(TextView)finder.find(R.id.tv_shousuoya_1);
		
		tv_shousuoya=(TextView)finder.find(R.id.tv_shousuoya);
		tv_systolic=(TextView)finder.find(R.id.tv_systolic);
		tv_canqian=(TextView)finder.find(R.id.tv_canqian);
		tv_canqian_1=(TextView)finder.find(R.id.tv_canqian_1);
		iv_tip_1=(ImageView)finder.find(R.id.iv_tip_1);
		iv_dingwei=(ImageView)finder.find(R.id.iv_dingwei);
		
		tv_title.setText("血糖");
		pb_top_load=(ProgressBar)finder.find(R.id.pb_top_load);
		
		show(iv_right);
		hide(pb_top_load);
		
		iv_right.setImageResource(R.drawable.wancheng);

		tv_date_title.setText(measurementDate);
		tv_lasttime_1.setText(measurementDate);

		// A parsable value of 7 or more, such as "7.0", turns both value views red; an unparsable
		// value is only logged and keeps the default colour.
		try {
			float glu_int = Float.parseFloat(glu);
			if(glu_int>=7){
				tv_shousuoya.setTextColor(getResources().getColor(R.color.red));
				tv_shousuoya_1.setTextColor(getResources().getColor(R.color.red));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		tv_shousuoya.setText(glu+"");
		tv_shousuoya_1.setText(glu+"");
		// Codes 0 to 3 map to fasting, before meal, after meal and bedtime labels; only codes 0
		// and 2 also set a tip chart image.
		switch (gluType) {
		case 0:
			tv_canqian.setText("空腹");
			tv_canqian_1.setText("空腹");
			iv_tip_1.setImageResource(R.drawable.kongfu_tip);
			break;
		case 1:
			tv_canqian.setText("餐前");
			tv_canqian_1.setText("餐前");
			break;
		case 2:
			tv_canqian.setText("餐后");
			tv_canqian_1.setText("餐后");
			iv_tip_1.setImageResource(R.drawable.fanhou_tip);
			break;
        case 3:
            tv_canqian.setText("睡前");
            tv_canqian_1.setText("睡前");
            break;

		default:
			break;
		}
		// The note arrives URL-encoded and is decoded for editing; the edited text is sent back as
		// typed when saving.
		et_bp_tip.setText(Uri.decode(content));

		iv_right.setOnClickListener(this);
		finder.find(R.id.iv_arrow).setOnClickListener(this);
		ActivityUtils.hideSoftInput(this);
		client = CustomHttpClient.getInstance(getApplicationContext());
	    
		// The marker is positioned only when the tip image is visible, since its placement depends
		// on that image's measured size.
		if(iv_tip_1.getVisibility()==View.VISIBLE){
			dingwei();
		}
	}
	
	// Places the marker on the tip chart by measurement hour (x) and glucose value (y)
	private void dingwei(){
		
		   // Width and height are still zero in onCreate, so the computation waits for the first
		   // global layout pass.
		   ViewTreeObserver vto2 = iv_tip_1.getViewTreeObserver();  
	        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	            @SuppressWarnings("deprecation")
				@Override  
	            public void onGlobalLayout() { 
	                // Removing the listener first makes the placement run only once, not on every
	                // later layout pass.
	                iv_tip_1.getViewTreeObserver()  
	                        .removeGlobalOnLayoutListener(this);
	                LogUtil.i("getHeight－－－－"+iv_tip_1.getHeight()+"--getWidth--"+iv_tip_1.getWidth());
	                // Hours are taken one past the reading's hour and clamped to 2..22; for
	                // example an hour of 13 gives 14, so x = 14/24 of the chart width minus 30dp.
	                int hours=DateUtils.getHourForFormat(measurementDate,"yyyy-MM-dd HH:mm:ss")+1;
	                float glu_int = Float.parseFloat(glu);
	                // Values above 20 are drawn at 18 and negatives at 0, keeping the marker
	                // inside the chart.
	                if(glu_int>20){
	                	glu_int=18;
	                }
	                if(glu_int<0){
	                	glu_int=0;
	                }
	                // For glu 10 on a 400px-high chart this is 200px plus 27dp; the top margin is
	                // the chart height minus this value, so higher readings sit nearer the top.
	                float heigth=(glu_int/20)*iv_tip_1.getHeight()+DisplayUtil.dip2px(getApplicationContext(), 27);
	                if(hours>22){
	                	hours=22;
	                }
	                if(hours<2){
	                	hours=2;
	                }
	                float width=(hours/24.0f)*iv_tip_1.getWidth()-DisplayUtil.dip2px(getApplicationContext(), 30);
	                
	                // The cast requires iv_dingwei to sit inside a RelativeLayout; any other
	                // parent type throws ClassCastException here.
	                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_dingwei.getLayoutParams();
	                params.setMargins((int)width,(int)(iv_tip_1.getHeight()-heigth), 0, 0);
	                LogUtil.i("heigth---"+heigth+"--width---"+width+"---hours--"+hours);
	                iv_dingwei.setLayoutParams(params);
	            }  
	        }); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arrow:
			finish(true);
			break;
		case R.id.iv_right:
			// History readings are not sent again; the progress bar is shown for two seconds and
			// then the screen closes.
			if(history){
				hide(iv_right);
				show(pb_top_load);
				MyApplication.getInstance().getUIHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						show(iv_right);
						hide(pb_top_load);
						finish(true);
					}
				}, 2000);
				return;
			}
			hide(iv_right);
			show(pb_top_load);
			// Falls back to an empty user id when none is stored, and the request is still sent.
			String userId=SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");

			// measurementDate is reformatted from yyyy-MM-dd HH:mm:ss to yyyyMMddHHmmss for the
			// server; dataId is the current time in milliseconds.
			Request req=new Request("https://health.example/App_Engine/bloodglucose/saveBloodGlucose").setMethod(HttpMethod.Post)
			.addParam("userId", userId)
			.addParam("glu", glu+"")
			.addParam("gluType", gluType+"")
			.addParam("measurementDate",DateUtils.getDate(DateUtils.getDateForFormat(measurementDate,"yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss"))
			.addParam("content", et_bp_tip.getText().toString())
			.addParam("dataId", System.currentTimeMillis()+"")
			.addParam("fromWhere", "1000009");
			
			// Both callbacks restore the icon and hide the progress bar, so a failed save can be
			// retried.
			asyncExcutor.execute(client, req, new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {
					show(iv_right);
					hide(pb_top_load);
					finish(true);
				}

				@Override
				protected void onFailure(Response res, HttpException e, int status) {

					show(iv_right);
					hide(pb_top_load);
					// Every exception kind is logged under its own tag text and shows the same
					// "save failed" message to the user.
					new HttpExceptionHandler() {

						@Override
						protected void onServerException(
								HttpServerException e,
								HttpServerException.ServerException type, HttpStatus status) {
							LogUtil.e(TAG,"onServerException");
							showInfo( "保存失败");
						}

						@Override
						protected void onNetException(
								HttpNetException e, HttpNetException.NetException type) {
							LogUtil.e(TAG,"onNetException=====type===="+type+"e====="+e);
							showInfo("保存失败");
						}

						@Override
						protected void onInfoException(int status) {
							LogUtil.e(TAG,"onInfoException--statusCode"+status);
							showInfo("保存失败");
						}

						@Override
						protected void onClientException(
								HttpClientException e,
								HttpClientException.ClientException type) {
							LogUtil.e(TAG,"onClientException");
							showInfo("保存失败");
						}

					}.handleException(e);
				}

			});

		// The save branch has no break, so it falls through into this default, which does nothing.
		default:
			break;
		}
	}

}
