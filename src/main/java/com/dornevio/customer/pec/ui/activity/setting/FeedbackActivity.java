/*
 * Collects free-text feedback and sends it to the server along with the stored user id. getData
 * reads the id from shared preferences, and setListener creates the async executor and HTTP
 * client. A tap on the right-hand image runs onKeyEv, which validates the text and issues a GET
 * request. The response handler closes the screen on success or restores the submit button on
 * failure.
 */
package com.dornevio.customer.pec.ui.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

public class FeedbackActivity extends BaseActivity{
	protected static final String TAG = FeedbackActivity.class.getSimpleName();
	private ImageView btn_return,iv_right;
	private TextView txt_title;
	private EditText et_context;
	private HttpAsyncExcutor asyncExcutor;//异步请求
	private CustomHttpClient client;//请求客户端
	private ProgressBar pb_loading;
	private String userId;
	
	@Override
	protected void findViews() {
		btn_return = (ImageView)getView(R.id.btn_return);
		iv_right = (ImageView)getView(R.id.iv_right);
		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("意见反馈");
		// The right-hand image is restyled as the submit button, and its click is handled in
		// onKeyEv.
		iv_right.setBackgroundResource(R.drawable.btn_tijiao);
		et_context = (EditText)getView(R.id.et_context);
		pb_loading = (ProgressBar)getView(R.id.pb_loading);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		// onKeyEv needs these two objects, and it can only fire after the listeners registered
		// above exist.
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(this.getApplicationContext());
	}

	@Override
	protected void getData() {
		userId = SettingUtils.getSharedPreferences(this.getApplicationContext(), "userId", "");
		LogUtil.i("text", "userId:" + userId);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_feedback;
	}

	@Override
	public void onKeyEv(View v) {
		switch(v.getId()){
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.iv_right:
			String context_str = et_context.getText().toString().trim();
			// Because the text is trimmed first, input made only of whitespace counts as empty and
			// is rejected before any request is made.
			if (TextUtils.isEmpty(context_str)) {
				showInfo("反馈信息不能为空!");
			} else {
				// Hiding the submit button while the progress bar shows stops a second tap from
				// sending a duplicate request until the call ends.
				hide(iv_right);
				show(pb_loading);

				// Both values go as query parameters of a GET, so the feedback text travels in the
				// URL itself.
				Request req = new Request("http://health-api.example/App_Engine/consult/doctorFeedback?").setMethod(HttpMethod.Get).addParam("userId", userId)
						.addParam("content", context_str);
				LogUtil.i(TAG, "意见反馈请求==" + req);

				asyncExcutor.execute(client, req, new HttpResponseHandler() {
					@Override
					protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
						showInfo("意见反馈提交成功！");
						FeedbackActivity.this.finish(true);
					}

					@Override
					protected void onFailure(Response res, HttpException e, int status) {
						// Failure puts the button back and hides the spinner, so the user can
						// retry with the same text still in the field.
						show(iv_right);
						hide(pb_loading);
						showInfo("网络不佳，请稍后重试");
					}
				});
			}
			break;
		}
	}
}
