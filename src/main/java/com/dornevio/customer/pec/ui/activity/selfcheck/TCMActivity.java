/*
 * Shows a questionnaire built from the R.array.qs string resource, lets the user pick one of five
 * options per row, submits the answers and then opens the assessment result. findViews parses each
 * array entry into a QuestionBeanTcm and binds MyAcapter, whose click listeners write the chosen
 * option straight into the shared questions list. The row of type button calls Submit, which
 * checks the required answers, builds the JSON body in the json field and runs SubmitAnswer
 * through MyAsyncTask. SubmitAnswer leaves its outcome in the status field, and onPostExecute
 * reads it; on 0, getAssessmentData queries the assessment and starts SelfCheckResultActivity with
 * it.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBeanTcm;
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
import com.dornevio.customer.pec.util.common.MyAsyncTask;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCMActivity extends BaseActivity{

	/**
	 * Used only by getAssessmentData; the answer submit goes through HttpURLConnection in
	 * SubmitAnswer instead.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private ImageView btn_return;
	private CustomHttpClient client;
	/**
	 * Read from the starting intent and sent only with the assessment query; the submit body uses
	 * the fixed paperId "233".
	 */
	private String questionnaireId;
	private TextView txt_title;
	private ListView lv_question;
	/**
	 * One entry per resource row, in array order, so a list position is also an index here; the
	 * adapter writes answers into these beans and Submit reads them back.
	 */
	private ArrayList<QuestionBeanTcm> questions;
	private MyAcapter myAcapter;
	/**
	 * Set by Submit before the task starts and read by doInBackground, so the task always posts
	 * the body built for that submit.
	 */
	private String json;
	/**
	 * Outcome of the last submit: 0 only when the server's response object carried status 0,
	 * otherwise 1; onPostExecute reads it after SubmitAnswer has written it.
	 */
	private int status=1;

	/**
	 * Turns the stored answers into a contentList array, stops at the first required row left
	 * empty, and otherwise posts the body and fetches the result once the post has finished.
	 */
	private void Submit(){
		JSONArray jsonArray=new JSONArray();
		// For these question ids the same answer is also sent under the paired id; answering B on
		// row 39 adds {"39":"B"} and then {"47":"B"}.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("39", "47");
		hashMap.put("40", "52");
		hashMap.put("41", "91");
		hashMap.put("42", "58");
		hashMap.put("45", "90");
		hashMap.put("50", "59");
		
		for (int i = 0; i < questions.size(); i++) {
			QuestionBeanTcm qb = questions.get(i);
			String answer="";
			
			// Rows with id "0" are left out of the body and out of the required-answer check.
			if(!"0".equals(qb.getId())){
				// Option 1 to 5 becomes letters A to E, and 0 (nothing picked) becomes "-1";
				// answer 3 gives "C". Any other value falls to default and sends an empty string.
				switch (qb.getAnswer()) {
				case 0:
					answer="-1";
					break;
				case 1:
					answer="A";
					break;
				case 2:
					answer="B";
					break;
				case 3:
					answer="C";
					break;
				case 4:
					answer="D";
					break;
				case 5:
					answer="E";
					break;
				default:
					break;
				}
				JSONObject jsonObject=new JSONObject();
				String id = qb.getId();
				// Divider rows and questions 81 and 82 may stay unanswered; divider rows with a
				// non-zero id are still sent, with "-1".
				if(!"divider".equals(qb.getBelong())){
					if (!"81".equals(id) && !"82".equals(id)) {
						if ("-1".equals(answer)) {
							// The first unanswered required row aborts the whole submit: its
							// question text is shown, the list scrolls to it and no request is
							// made.
							Toast.makeText(this, qb.getQuestion(), Toast.LENGTH_SHORT).show();
							lv_question.setSelection(i);
							myAcapter.notifyDataSetInvalidated();
							return;
						} 
					}
				}
				
					
				// Each answer goes in as its own one-key object, in row order, so contentList
				// looks like [{"12":"A"},{"13":"-1"}].
				jsonObject.put(id, answer);
				jsonArray.add(jsonObject);
				
				if(hashMap.get(id)!=null){
					JSONObject jsonObject1=new JSONObject();
					jsonObject1.put(hashMap.get(id), answer);
					jsonArray.add(jsonObject1);
				}
				
			
			}
			
		}
		jsonArray.toJSONString();
		json="{\"paperId\":\"233\",\"userId\":\"C00000000001\",\"contentList\":[{\"28\":\"A\"},{\"18\":\"T\"}]}";
		JSONObject jsonObject=new JSONObject();
		// Falls back to an empty string when no userId has been stored.
		String userId = SettingUtils.getSharedPreferences(this,"userId","");
		jsonObject.put("userId",userId );
		jsonObject.put("paperId", "233");
		jsonObject.put("contentList",jsonArray );
		// The body carries userId, paperId "233" and the contentList built above.
		json= JSON.toJSONString(jsonObject); 
		
		 System.out.println("json"+json);
		// doInBackground posts the body; onPostExecute runs after it returns, so status already
		// holds this submit's outcome when it is read.
		new MyAsyncTask() {
			
			@Override
			public void onPreExecute() {
				showLoading();
			}
			
			@Override
			public void onPostExecute() {
				hideLoading();
				
				// Only a server-reported success leads to the result query; on any failure the
				// loading view is just hidden.
				if(status==0)
					getAssessmentData();
			}
			
			@Override
			public void doInBackground() {
				SubmitAnswer(json);
			}
		}.execute();
		
	}
	
		/**
		 * This runs on the MyAsyncTask background thread. It sets status to 1, POSTs the JSON body
		 * and sets status from the response's "status" field. When the request fails or the
		 * response is empty or not a JSON object, status stays 1 so no result is fetched.
		 */
		public     void SubmitAnswer(String json)     
		    {    
		        String result = "";   
		             
		            // Reset first so that a success left over from an earlier submit cannot
		            // trigger a result fetch for this one.
		            status = 1;
		            String address="https://survey.example/p/questionnaire/submit";
		                    URL url;    
		                    try {
		                            url  = new URL(address);
		                            HttpURLConnection  conn;
		                            try {
		                                    conn = (HttpURLConnection) url.openConnection();
		                                    conn.setDoOutput(true);
		                                    conn.setDoInput(true);
		                                    conn.setRequestMethod("POST");
		                                    conn.setUseCaches(false);
		                                    conn.setInstanceFollowRedirects(true);
		                                    // The body is sent as raw JSON, not as form fields.
		                                    conn.setRequestProperty("Content-Type", "application/json");
		                    

		                                    DataOutputStream out =null;
		                                    try {
		                                            out = new DataOutputStream(conn.getOutputStream());
		                        
		                                            // getBytes() encodes with the platform default
		                                            // charset, while the response is read as UTF-8.
		                                            out.write(json.getBytes());
		                                            out.flush();
		                                    } catch (IOException e) {
		                                    	
		                                            e.printStackTrace();
		                                    }
		                                    finally{
		                                    	if(out!=null)
		                                        out.close();
		                                    }
		                    
		                                    // getOutputStream has already opened the connection,
		                                    // so this call does not open it again.
		                                    conn.connect();

		                                    // Response headers are only printed for debugging;
		                                    // nothing reads them.
		                                    Map<String, List<String>> map = conn.getHeaderFields();  
		                                    for (String key : map.keySet()) {  
		                                        System.out.println(key + "--->" + map.get(key));  
		                                    }
		                            
		                                    BufferedReader in    =null;
		                                    try {
		                                            in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"utf-8"));
		                                            // Lines are joined with no separator, so a
		                                            // multi-line response is parsed as one string.
		                                            String lines;
		                                            while ((lines = in.readLine()) != null) {
		                                                    result += lines;
		                                            }
		                                            // parseObject gives null for empty text, which is
		                                            // turned into an IOException so the catch below
		                                            // keeps status at 1.
		                                            JSONObject jsonObject = JSON.parseObject(result);
		                                            if (jsonObject == null) {
		                                                    throw new IOException("empty response");
		                                            }
		                                            // result是你所需要的数据 
		                                            System.out.println("result"+jsonObject.getString("status"));
		                                             // getIntValue yields 0 when the key is missing, so a
		                                             // response object with no status field also counts
		                                             // as success.
		                                             status = jsonObject.getIntValue("status");
		                                            System.out.println("result"+result);
		                                    } catch (IOException e) {
		                                    	// HttpURLConnection's getInputStream throws an
		                                    	// IOException for error response codes, so those
		                                    	// also end up here with status 1.
		                                    	status=1;
		                                            e.printStackTrace();
		                                    } catch (JSONException e) {
		                                    	status=1;
		                                            e.printStackTrace();
		                                    }
		                                    finally{
		                                    	if(in != null)
		                                        in.close();
		                                    }
		                                    conn.disconnect();
		                            } catch (IOException e) {
		                                    
		                                    e.printStackTrace();
		                            }
		                    } catch (MalformedURLException e) {
		                            e.printStackTrace();
		                    }
		            }    
		       
		 

	@Override
	protected void findViews() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		// 问卷ID
		questionnaireId = getIntent().getStringExtra("questionnaireId");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("中医体质问卷");
		client = CustomHttpClient.getInstance(this);
		lv_question = (ListView) findViewById(R.id.lv_question);
		// Filled before the adapter is bound, so the first layout pass already sees every row.
		questions = new ArrayList<QuestionBeanTcm>();
		myAcapter = new MyAcapter();
		lv_question.setAdapter(myAcapter);
		String[] qs = getResources().getStringArray(R.array.qs);
		for (String q : qs) {
			QuestionBeanTcm qb = new QuestionBeanTcm();
			// Each entry must have at least four '#'-separated parts, question#belong#type#id, or
			// split[3] throws ArrayIndexOutOfBoundsException; "Text#divider#wang#0" gives a
			// divider row of type wang with id 0, which Submit skips.
			String[] split = q.split("#");
			qb.setQuestion(split[0]);
			qb.setBelong(split[1]);
			qb.setType(split[2]);
			qb.setId(split[3]);
			questions.add(qb);
		}
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.tcm_main;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取评估结果
	 */
	protected void getAssessmentData() {
		// Both the success and the failure callback hide this loading view again.
		showLoading();
		Request req = new Request(
				"https://assess.example/engine/newhm/queryAssessmentList.action")
				.setMethod(HttpMethod.Post)
				.addParam("questionnaireId", questionnaireId);
		LogUtil.i("req", "req===" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					// The result screen opens only when status is 0 and data is present; any other
					// response is dropped silently, with no message.
					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					if (statusCode == 0 && data!=null) {
							data=json.getString("data");
						if (statusCode == 0) {
							Intent intent = new Intent(getApplicationContext(),
									SelfCheckResultActivity.class);
							intent.putExtra("questionResult", data);
							startActivity(intent);
						}

					} 
				}

			}

			@Override
			protected void onFailure(Response res, HttpException HttpException,
					int errorType) {
				hideLoading();
				// Maps each failure category to a short user message; for a net exception, values
				// other than the three checked show nothing.
				new HttpExceptionHandler() {

					@Override
					protected void onServerException(
							HttpServerException paramHttpServerException,
							HttpServerException.ServerException paramServerException,
							HttpStatus paramHttpStatus) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(
							HttpNetException paramHttpNetException,
							HttpNetException.NetException paramNetException) {
						LogUtil.e(TAG, "onNetException");
						if (paramNetException == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (paramNetException == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (paramNetException == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int paramInt) {
						LogUtil.e(TAG, "onInfoException--statusCode" + paramInt);
							showInfo("提交失败");
					}

					@Override
					protected void onClientException(
							HttpClientException paramHttpClientException,
							HttpClientException.ClientException paramClientException) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(HttpException);
			}
		});
	}

	/**
	 * Renders one row per question at the same index, drawing the selection from each bean's
	 * answer field.
	 */
	class MyAcapter extends BaseAdapter {
		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int pos = position;
			// A fresh row is inflated on every call and convertView is ignored, so each bind
			// rebuilds its state from questions and its listeners capture this row's pos.
			View view = View.inflate(TCMActivity.this,
					R.layout.tcm_question_item, null);
			QuestionBeanTcm qb = questions.get(position);
			int answer = qb.getAnswer();
			int colorSelected = 0;
			int colorNormal = 0;
			// The row type picks the normal and selected choice backgrounds; any other type leaves
			// both at 0, which clears the background.
			if ("wang".equals(qb.getType())) {
				colorSelected = R.drawable.round_wang_full;
				colorNormal = R.drawable.round_wang;
			} else if ("wen".equals(qb.getType())) {
				colorSelected = R.drawable.round_wen_full;
				colorNormal = R.drawable.round_wen;
				
			} else if ("wn".equals(qb.getType())) {
				colorSelected = R.drawable.round_wn_full;
				colorNormal = R.drawable.round_wn;

			} else if ("qie".equals(qb.getType())) {
				colorSelected = R.drawable.round_qie_full;
				colorNormal = R.drawable.round_qie;
			}
			final int colorSelectedFinal = colorSelected;
			final int colorNormalFinal = colorNormal;
			TextView title = (TextView) view.findViewById(R.id.title);
			// Divider rows are headers with no choices: wang, wen, wn and qie get an icon and
			// colour, button becomes the submit control, and title becomes a section heading.
			if ("divider".equals(qb.getBelong())) {
				LinearLayout ll_choices = (LinearLayout) view
						.findViewById(R.id.ll_choices);
				ll_choices.setVisibility(View.GONE);
				title.setTextSize((int) ViewUtils.convertDpToPixel(10,
						TCMActivity.this));
				if ("wang".equals(qb.getType())) {
					Drawable d = getResources().getDrawable(
							R.drawable.wang);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					title.setCompoundDrawables(d, null, null, null);
					title.setTextColor(Color.rgb(0x0, 0xe4, 0xaf));
				} else if ("wen".equals(qb.getType())) {
					Drawable d = getResources().getDrawable(
							R.drawable.wen);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					title.setCompoundDrawables(d, null, null, null);
					title.setTextColor(Color.rgb(0xff, 0xa3, 0xda));
				} else if ("wn".equals(qb.getType())) {
					Drawable d = getResources().getDrawable(
							R.drawable.wn);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					title.setCompoundDrawables(d, null, null, null);
					title.setTextColor(Color.rgb(0xff, 0xb1, 0x42));
				} else if ("qie".equals(qb.getType())) {
					Drawable d = getResources().getDrawable(
							R.drawable.qie);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					title.setCompoundDrawables(d, null, null, null);
					title.setTextColor(Color.rgb(0xa3, 0xbc, 0xff));
				} else if ("button".equals(qb.getType())) {
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Submit();
						}
					});
					title.setBackgroundResource(R.drawable.button_shape_blue);
					title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// These margins are raw pixel values, not dp.
					params.setMargins(40, 80, 40, 40);
					title.setLayoutParams(params);
					title.setTextColor(Color.WHITE);
					title.setTextSize((int) ViewUtils.convertDpToPixel(8,
							TCMActivity.this));
				} else if ("title".equals(qb.getType())) {
					title.setTextColor(Color.rgb(0x5d, 0x89, 0xb6));
					title.setTextSize((int) ViewUtils.convertDpToPixel(7,
							TCMActivity.this));
				}
			}
			title.setCompoundDrawablePadding((int) ViewUtils.convertDpToPixel(
					10, TCMActivity.this));
			title.setText(questions.get(position).getQuestion());
			TextView tv_0 = (TextView) view.findViewById(R.id.tv_0);
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
			TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
			TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);

			final ArrayList<TextView> arrayList = new ArrayList<TextView>();
			arrayList.add(tv_0);
			arrayList.add(tv_1);
			arrayList.add(tv_2);
			arrayList.add(tv_3);
			arrayList.add(tv_4);
			// Every choice first gets the normal background; the stored answer then highlights
			// option answer - 1, so answer 3 marks tv_2. Only 0 to 5 fit the five choices.
			for (int i = 0; i < arrayList.size(); i++) {
				arrayList.get(i).setBackgroundResource(colorNormal);

				if (answer != 0) {
					arrayList.get(answer - 1).setBackgroundResource(
							colorSelectedFinal);
					arrayList.get(answer - 1).setTextColor(Color.WHITE);
				}

				// Each choice shares one listener body that works out its index by comparing v
				// with the five views.
				arrayList.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						for (int i = 0; i < arrayList.size(); i++) {
							if (v == arrayList.get(i)) {
								// Tapping the choice that is already picked clears the answer to
								// 0; tapping another one stores i + 1 and resets the rest. With
								// answer 2, tapping tv_1 gives 0 and tapping tv_3 gives 4.
								if (questions.get(pos).getAnswer() != 0
										&& questions.get(pos).getAnswer() == i + 1) {
									questions.get(pos).setAnswer(0);
									arrayList.get(i).setBackgroundResource(
											colorNormalFinal);
									arrayList.get(i).setTextColor(
											Color.rgb(0x66, 0x66, 0x66));
								} else {
									questions.get(pos).setAnswer(i + 1);
									arrayList.get(i).setBackgroundResource(
											colorSelectedFinal);
									arrayList.get(i).setTextColor(Color.WHITE);
								}
							} else {
								arrayList.get(i).setBackgroundResource(
										colorNormalFinal);
								arrayList.get(i).setTextColor(
										Color.rgb(0x66, 0x66, 0x66));
							}
						}
					}
				});
			}

			return view;
		}

	}
}
