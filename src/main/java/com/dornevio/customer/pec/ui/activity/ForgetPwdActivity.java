/*
 * First step of a password reset: the user enters a phone number, asks the server to text a
 * verification code, then submits that code for checking. A successful check opens
 * ForgetPwdSecondActivity with the number. Every click goes through onKeyEv, which sends the
 * send-code request or calls checkCode. Both share client, req, asyncExcutor and telephoneNumber.
 * A 60-second TimeCount locks the resend button after each send, and both send callbacks can end
 * the countdown early so the button works again at once.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity {									// 第一步
	/**
	 * View references stay null until findViews binds them, so no click handler can run before
	 * that.
	 */
	private ImageView btn_return;										//返回按钮
    private Button btn_next;											//下一步
    private Button btn_send_captcha;									//验证码
    private EditText edt_phone;											//手机号
    private EditText edt_captcha;                                       //验证码
    private TextView txt_title;											//标题

	/**
	 * Read again from edt_phone on every send or check click. checkCode's success callback puts
	 * the value held at that moment into the next screen's Intent.
	 */
	private String telephoneNumber;
    /*倒计时*/
    private TimeCount time;
    
    /*网络请求*/
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    /**
     * Replaced on every request, so it only holds the most recent one.
     */
    private Request req;
    /**
     * Set in findViews from the application context, so it must run before any request is sent.
     */
    private CustomHttpClient client;
    
    @Override
    protected int loadView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void findViews() {
        btn_return = (ImageView) getView(R.id.btn_return);
        txt_title = (TextView) getView(R.id.txt_title);
        // The title is set in code, not in the layout.
        txt_title.setText("忘记密码");
        btn_next = (Button) getView(R.id.btn_next);
        btn_send_captcha = (Button) getView(R.id.btn_send_captcha);
        edt_phone = (EditText) getView(R.id.edt_phone);
        edt_captcha = (EditText) getView(R.id.edt_captcha);
        client = CustomHttpClient.getInstance(getApplicationContext());
    }

    @Override
    protected void setListener() {
        // The activity is the listener for all three views, and onKeyEv picks the action from the
        // view id.
        btn_return.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_send_captcha.setOnClickListener(this);
    }

    /**
     * Nothing is loaded up front, because both requests start only from clicks.
     */
    @Override
    protected void getData() {

    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            //返回
            case R.id.btn_return:
                finish();
                break;
            //下一步
            case R.id.btn_next:
            	checkCode();
                break;
            //重新发送按钮
            case R.id.btn_send_captcha:
            	telephoneNumber = edt_phone.getText().toString().trim();
				// An empty number after trimming shows a dialog and does not start the countdown
				// or send a request.
				if(TextUtils.isEmpty(telephoneNumber.trim())){
				    DialogUtils.MyWindowAlert(CTX, "提示信息", "手机号码不能为空!");
				} else{
				    // 60000 ms total and 1000 ms ticks make about 60 ticks. The countdown starts
				    // before the request is sent, so the button is locked while the request is in
				    // flight.
				    time = new TimeCount(60000, 1000);
			    time.start();
    				// A GET whose only parameter is the trimmed phone number.
    				req=new Request("http://app.example/App_Engine/user/findPasswordGenerateVerCode.action")
    				.setMethod(HttpMethod.Get)
    			    .addParam("telephoneNumber",telephoneNumber);//通过手机号码
    				asyncExcutor.execute(client, req, new HttpResponseHandler(){
    					protected void onSuccess(Response res, HttpStatus status,
    							NameValuePair[] headers) {
    					String jsonStr = res.getString();
	                    LogUtil.i(TAG, "json===" + jsonStr);
	                    // A null body skips all parsing, so neither the toast nor the dialog
	                    // appears.
	                    if (jsonStr != null) {
	                        JSONObject json =  JSON.parseObject(jsonStr);
	                        String data = json.getString("data");
		                    // A data value of "2" means the number is not registered.
		                    // CountDownTimer.cancel does not call onFinish, so it is called
		                    // directly to give the button back at once. Any other data value shows
		                    // the wait-for-SMS dialog and leaves the countdown running.
		                    if( "2".equals(data)){
		                        showLong("该号码未注册!");
	                            time.cancel();
	                            time.onFinish();
	                        }else{

                                DialogUtils.MyWindowAlert(CTX, "提示信息", "请等待验证码短信!");
	                        }
	                    }
    				}
    				
    				 @Override
                    protected void onFailure(Response res, HttpException e, int status) {
	                    String jsonStr = res.getString();
	                    LogUtil.i(TAG, "json===" + jsonStr);
	                    if (jsonStr != null) {
	                       JSONObject json =  JSON.parseObject(jsonStr);
	                        String data = json.getString("data");
	                        // Data codes 1, 2 and 3 map to the three toasts. Any other code shows
	                        // nothing from the body.
	                        if ("1".equals(data)) {
                                showLong("异常");
                            }else if("2".equals(data)){
                                showLong("该号码未注册!");
                            }else if("3".equals(data)){
                                showLong("号码格式错误!");
                            }
	                    }
	                    // Whatever the body says, a failed send ends the countdown and re-enables
	                    // the resend button.
	                    time.cancel();
	                    time.onFinish();
                        // handleException(e) calls the override that matches the exception kind.
                        // onInfoException is empty, so that kind shows nothing.
                        new HttpExceptionHandler() {
                            //客户端异常
                            @Override
                            protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                                LogUtil.e(TAG, "onClientException");
                                showInfo("客户端有异常");
                            }

                            //网络异常
                            @Override
                            protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                                LogUtil.e(TAG, "onNetException");
                                // Only these three network types show a message. Any other type is
                                // only logged.
                                if (type == HttpNetException.NetException.NetworkError) {
                                    showInfo("无可用网络");
                                } else if (type == HttpNetException.NetException.UnReachable) {
                                    showInfo("服务器不可访问(或网络不稳定)");
                                } else if (type == HttpNetException.NetException.NetworkDisabled) {
                                    showInfo("该网络类型已被设置禁用");
                                }
                            }

                            //服务器异常
                            @Override
                            protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                                LogUtil.e(TAG, "onServerException");
                                showInfo("服务暂时不可用");
                            }
                            //不知道是什么异常
                            @Override
                            protected void onInfoException(int status) {

                            }
                        }.handleException(e);
                 	}
    				});
				}	
                break;
            default:
                break;
        }

    }
    public void showLong(String string) {
        // A long-duration toast, used for the server's data-code messages.
        ToastUtils.showLong(this, string);
    }

	
	/*验证*/
	public void checkCode(){
		// Checks happen in order: phone number first, then code, then the request. Either empty
		// field shows its own dialog, and no loading indicator is shown.
		telephoneNumber = edt_phone.getText().toString().trim();
		if(TextUtils.isEmpty(telephoneNumber.trim())){
				//如果手机号码为空，弹出提示对话框
				DialogUtils.MyWindowAlert(CTX, "提示信息", "手机号码不能为空!");
			}else{
		String verificationCode = edt_captcha.getText().toString().trim();
		// Because of trim(), a code made only of spaces counts as empty.
		if("".equals(verificationCode)){
			DialogUtils.MyWindowAlert(CTX, "提示信息", "验证码不能为空!");
		}else{
		    // Both callbacks below call hideLoading, so the indicator closes on success and on
		    // failure.
		    showLoading();
			//第二步：校验验证码
			req=new Request("https://app.example/App_Engine/user/judgeGenerateVerCode.action")
			.setMethod(HttpMethod.Get)
			    .addParam("telephoneNumber",telephoneNumber)
			    .addParam("verificationCode",verificationCode);
			asyncExcutor.execute(client, req, new HttpResponseHandler(){
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {
				    hideLoading();
				    String jsonStr = res.getString();
                    LogUtil.i("text", "json===" + jsonStr);
                    if (jsonStr != null) {
                        com.alibaba.fastjson.JSONObject json =  JSON.parseObject(jsonStr);
                        // fastjson's getIntValue returns 0 when "status" is absent. That case
                        // takes the success branch.
                        int state = json.getIntValue("status");
                        json.getString("data");
                        // Status 0 moves to the second step with the number. Status 1 shows a
                        // failure message. Any other status shows nothing.
                        if ( 0 == state ) {
                            Intent intent = new Intent(
                                    ForgetPwdActivity.this,
                                    ForgetPwdSecondActivity.class);
                            intent.putExtra("telephoneNumber", telephoneNumber);
                            startActivity(intent);
                        } else if ( 1 == state ) {
                            showInfo("验证失败");
                        }
                    }
			
				}
				
                @Override
                protected void onFailure(Response res, HttpException e, int status) {
                    String jsonStr = res.getString();
                    hideLoading();
                    LogUtil.i(TAG, "json===" + jsonStr);
                    if (jsonStr != null) {
                        com.alibaba.fastjson.JSONObject json =  JSON.parseObject(jsonStr);
                        String data = json.getString("data");
                        // Data codes 1 to 5 each map to one toast, for example "3" gives the
                        // code-timeout message. The exception handler then runs whatever the body
                        // held.
                        if ("1".equals(data)) {
                            showLong("异常");
                        }else if("2".equals(data)){
                            showLong("验证码错误!");
                        }else if("3".equals(data)){
                            showLong("验证码超时!");
                        }else if("4".equals(data)){
                            showLong("没有验证码!");
                        }else if("5".equals(data)){
                            showLong("参数不全!");
                        }
                    }
                    // This handler has the same branches as the send-code failure handler.
                    new HttpExceptionHandler() {
                        //客户端异常
                        @Override
                        protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                            LogUtil.e(TAG, "onClientException");
                            showInfo("客户端有异常");
                        }

                        //网络异常
                        @Override
                        protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                            LogUtil.e(TAG, "onNetException");
                            if (type == HttpNetException.NetException.NetworkError) {
                                showInfo("无可用网络");
                            } else if (type == HttpNetException.NetException.UnReachable) {
                                showInfo("服务器不可访问(或网络不稳定)");
                            } else if (type == HttpNetException.NetException.NetworkDisabled) {
                                showInfo("该网络类型已被设置禁用");
                            }
                        }

                        //服务器异常
                        @Override
                        protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                            LogUtil.e(TAG, "onServerException");
                            showInfo("服务暂时不可用");
                        }
                        //不知道是什么异常
                        @Override
                        protected void onInfoException(int status) {

                        }
                    }.handleException(e);
                 }
			});
			}
		}
	}
	
    /**
     * An inner, non-static class, so it can reach btn_send_captcha directly. It is only used for
     * the resend button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // 可以修改文字或者背景颜色
            btn_send_captcha.setBackgroundResource(R.drawable.shape_button_login_gold);
            btn_send_captcha.setText("重新发送");
            btn_send_captcha.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick greys the button and keeps it unclickable. With 42500 ms left, 42500 /
            // 1000 is integer division and gives "42秒后重新发送".
            btn_send_captcha.setBackgroundResource(R.drawable.shape_button_gray);
            btn_send_captcha.setClickable(false);
            btn_send_captcha.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
}
