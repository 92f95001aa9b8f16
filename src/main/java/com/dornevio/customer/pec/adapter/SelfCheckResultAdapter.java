/*
 * Binds assessment entries to list rows, each showing a name, a description and a picture loaded
 * asynchronously, plus a button that opens the self-check category screen. getRecommendData
 * separately sends a GET request for questionnaire category data through the shared HTTP client
 * and async executor. A successful response's "data" field is parsed into a Category. Failures are
 * routed through an HttpExceptionHandler whose callbacks log and show a toast through showInfo.
 * Because showInfo casts the stored context, error toasts need the adapter to be built with an
 * Activity.
 */
package com.dornevio.customer.pec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.selfcheck.AssessmentList;
import com.dornevio.customer.pec.bean.selfcheck.Category;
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
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckCategoryActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/***
 * 评估适配器
 */
public class SelfCheckResultAdapter extends MySimpleAdapter<AssessmentList> {

	/**
	 * Used to inflate rows, to start the category activity and, in showInfo, cast to Activity for
	 * toasts.
	 */
	private Context context;
	private DisplayImageOptions options;
	private CustomHttpClient client;
	/**
	 * One executor per adapter; it runs the request built in getRecommendData.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	
	private ProgressBar progressBar;
	
	public SelfCheckResultAdapter(Context context,List<AssessmentList> pis){
		this.context = context;
		setItems(pis);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_avart_1) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_avart_1) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_avart_1) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build(); // 创建配置过得DisplayImageOption对象
		// Shared client from the context; getRecommendData hands it to the executor with each
		// request.
		client = CustomHttpClient.getInstance(context);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the item list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_selfcheck, null);
			holder = new ViewHolder();
			holder.tv_item_selfcheck = (TextView) convertView.findViewById(R.id.tv_item_selfcheck);
			holder.iv_item_selfcheck = (ImageView) convertView.findViewById(R.id.iv_item_selfcheck);
			holder.tv_item_selfcheck_hints = (TextView) convertView.findViewById(R.id.tv_item_selfcheck_hints);
			holder.bt_assessMentButton = (Button) convertView.findViewById(R.id.bt_assessMentButton);
			// A focusable button inside a ListView row takes focus from the row. Clearing both
			// flags keeps the row's own click and selection working while the button still
			// receives its clicks.
			holder.bt_assessMentButton.setFocusable(false);
			holder.bt_assessMentButton.setFocusableInTouchMode(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		// Read on every bind, because a recycled view may still show another row's data.
		AssessmentList assessmentList = items.get(position);
		
			holder.tv_item_selfcheck.setText(assessmentList.getAssessmentName());
		
		assessmentList.getAssessmentItems();
		holder.tv_item_selfcheck_hints.setText(assessmentList.getAssessmentDes());
		
		// 设置点击事件，开启评估问卷
		holder.bt_assessMentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				com.dornevio.customer.pec.util.debug.LogUtil.i("Button", "clicked");
				Intent intent = new Intent(context, SelfCheckCategoryActivity.class);
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK, and the stored context is not guaranteed to be an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			}
		
		});

		// The global ImageLoader must be initialised before the first bind, or this call fails.
		ImageLoader.getInstance().displayImage(assessmentList.getAssessmentPicPath(), holder.iv_item_selfcheck);
		return convertView;
	}

	private static class ViewHolder {
		Button bt_assessMentButton;
		ImageView iv_item_selfcheck;
		TextView tv_item_selfcheck;
		TextView tv_item_selfcheck_hints;
	}
    /** 
     * GET方式 请求问卷分类数据
     */  
    public void getRecommendData(String prId) {
	    // If building the request throws, the stack trace is printed and the executor still
	    // receives the null req.
	    Request req = null;  
	    try {  
	    	//问卷id==2693
	        req = new Request("http://hcc.example/App_Engine/selfcheck/queryCategoryListBy.action").setMethod(HttpMethod.Get).addParam("questionnaireId","2693");  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    LogUtil.i("text", "请求=="+req);
	    // The call returns at once; onSuccess or onFailure runs later when the response arrives.
	    asyncExcutor.execute(client,req, new  HttpResponseHandler(){ 
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				LogUtil.i("text", "onSuccess=="+res.getString());
				 String jsonStr= res.getString();
					    // A null body is ignored. Otherwise the body must be a JSON object whose
					    // "data" field holds the Category JSON, or parseObject throws.
					    if(jsonStr != null){
						    JSONObject json=JSON.parseObject(jsonStr);  
						    int flag = json.getIntValue("status");
						    String data = json.getString("data");
						   
						    Category category = JSON.parseObject(data,Category.class);
					    }
				} 

			@Override
			protected void onFailure(Response res, HttpException e, int status) { 
				// handleException picks one of the four callbacks below from the exception's kind;
				// each one logs under the same tag and shows a fixed toast.
				new HttpExceptionHandler(){
					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						com.dornevio.customer.pec.util.debug.LogUtil.e("Recommend", "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						com.dornevio.customer.pec.util.debug.LogUtil.e("Recommend", "onNetException");
						// Net exception types other than these three are only logged, with no
						// toast.
						if(type == HttpNetException.NetException.NetworkError){
							showInfo("无可用网络");
						}else if(type == HttpNetException.NetException.UnReachable){
							showInfo("服务器不可访问(或网络不稳定)");
						}else if(type == HttpNetException.NetException.NetworkDisabled){
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int status) {
						com.dornevio.customer.pec.util.debug.LogUtil.e("Recommend", "onInfoException"+"--statusCode"+status);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						com.dornevio.customer.pec.util.debug.LogUtil.e("Recommend", "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
	    });
	}	

    /**
     * Throws ClassCastException when the adapter was constructed with a context that is not an
     * Activity.
     */
    protected void showInfo(String errorMessage) { 
       
        ToastUtils.showShort((Activity)context, errorMessage);
    }

}
