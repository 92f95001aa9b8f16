/*
 * Last page of a five-page symptom checklist. Its back button only moves the pager, which
 * IntelligentNavigationActivity holds in a static field. Its next button gathers the public static
 * checkboxes of this fragment and the four sibling fragments, builds a name string and an id
 * string from the checked ones, and sends the ids with the stored user id in a GET request. On
 * success the response's data array is parsed into IntelligentBean items. A non-empty result goes
 * to HospitalSuggestActivity with the names and user id, and the host activity finishes. The
 * sibling fragments' boxes are read through their static fields, so their views must already have
 * been created.
 */
package com.dornevio.customer.pec.ui.fragment.intelligent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.IntelligentBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.http.util.Utils;
import com.dornevio.customer.pec.ui.activity.HospitalSuggestActivity;
import com.dornevio.customer.pec.ui.activity.IntelligentNavigationActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 第五页
 * 
 */
public class FragmentFive extends Fragment implements View.OnClickListener {

	private Button btn_next_five;
	private Button btn_pro_five;
	// 复选框
	public static CheckBox cb_five_1;
	public static CheckBox cb_five_2;
	public static CheckBox cb_five_3;
	public static CheckBox cb_five_4;
	public static CheckBox cb_five_5;
	public static CheckBox cb_five_6;
	
	/**
	 * Created once per view in onCreateView. It is shown while the request runs and dismissed in
	 * both response callbacks.
	 */
	public ProgressDialog progressDialog;

	private Context context;
	protected static final String TAG = "FragmentFive";
	/**
	 * One executor per fragment instance; the client it runs against is fetched in onCreateView.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.five_frgment_main, container,
				false);
		// The host activity serves as the context for the dialog, the HTTP client, preferences,
		// the toast and the intent.
		context = this.getActivity();
		client = CustomHttpClient.getInstance(context);
		
		btn_next_five = (Button) view.findViewById(R.id.btn_next_five);
		btn_pro_five = (Button) view.findViewById(R.id.btn_pro_five);
		// Taps outside the dialog cannot close it while a request is in flight.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);

		// 复选框
		cb_five_1 = (CheckBox) view.findViewById(R.id.cb_five_1);
		cb_five_2 = (CheckBox) view.findViewById(R.id.cb_five_2);
		cb_five_3 = (CheckBox) view.findViewById(R.id.cb_five_3);
		cb_five_4 = (CheckBox) view.findViewById(R.id.cb_five_4);
		cb_five_5 = (CheckBox) view.findViewById(R.id.cb_five_5);
		cb_five_6 = (CheckBox) view.findViewById(R.id.cb_five_6);
		btn_next_five.setOnClickListener(this);
		btn_pro_five.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back sets the shared pager to absolute index 3.
		case R.id.btn_pro_five:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(3);
			break;
		case R.id.btn_next_five:
			// Collects 36 boxes in page order: 6 from page one, 7 from two, 8 from three, 9 from
			// four and 6 from this page.
			List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
			checkBoxs.add(FragmentOne.cb_one_1);
			checkBoxs.add(FragmentOne.cb_one_2);
			checkBoxs.add(FragmentOne.cb_one_3);
			checkBoxs.add(FragmentOne.cb_one_4);
			checkBoxs.add(FragmentOne.cb_one_5);
			checkBoxs.add(FragmentOne.cb_one_6);
			checkBoxs.add(FragmentTwo.cb_two_1);
			checkBoxs.add(FragmentTwo.cb_two_2);
			checkBoxs.add(FragmentTwo.cb_two_3);
			checkBoxs.add(FragmentTwo.cb_two_4);
			checkBoxs.add(FragmentTwo.cb_two_5);
			checkBoxs.add(FragmentTwo.cb_two_6);
			checkBoxs.add(FragmentTwo.cb_two_7);
			checkBoxs.add(FragmentThree.cb_three_1);
			checkBoxs.add(FragmentThree.cb_three_2);
			checkBoxs.add(FragmentThree.cb_three_3);
			checkBoxs.add(FragmentThree.cb_three_4);
			checkBoxs.add(FragmentThree.cb_three_5);
			checkBoxs.add(FragmentThree.cb_three_6);
			checkBoxs.add(FragmentThree.cb_three_7);
			checkBoxs.add(FragmentThree.cb_three_8);
			checkBoxs.add(FragmentFour.cb_four_1);
			checkBoxs.add(FragmentFour.cb_four_2);
			checkBoxs.add(FragmentFour.cb_four_3);
			checkBoxs.add(FragmentFour.cb_four_4);
			checkBoxs.add(FragmentFour.cb_four_5);
			checkBoxs.add(FragmentFour.cb_four_6);
			checkBoxs.add(FragmentFour.cb_four_7);
			checkBoxs.add(FragmentFour.cb_four_8);
			checkBoxs.add(FragmentFour.cb_four_9);
			checkBoxs.add(cb_five_1);
			checkBoxs.add(cb_five_2);
			checkBoxs.add(cb_five_3);
			checkBoxs.add(cb_five_4);
			checkBoxs.add(cb_five_5);
			checkBoxs.add(cb_five_6);
			// Both helpers read the same list. The request goes out only when both results are
			// non-empty.
			String strName = Utils.getIsChecked(checkBoxs);
			String sid = Utils.getIsCkeckedNumber(checkBoxs);
			if (!TextUtils.isEmpty(strName) && !TextUtils.isEmpty(sid)) {
				// Drops the last character of each string, so a 5-character string keeps its first
				// 4. This relies on each helper ending its result with one trailing character.
				strName = strName.substring(0, strName.length() - 1);
				sid = sid.substring(0, sid.length() - 1);
				// Called after show() so the custom layout replaces the one the dialog puts in
				// place when first shown.
				progressDialog.show();
				progressDialog.setContentView(R.layout.custom_progressdialog);
				// A user id that was never stored falls back to an empty string and is still sent.
				String userId = SettingUtils.getSharedPreferences(context,
						"userId", "");
				getData(userId, sid, strName);
			} else {
				Toast.makeText(context, "请您勾选查询的症状", Toast.LENGTH_LONG)
						.show();
				return;
			}
			break;
		}
	}

	/**
	 * sid goes out as a query parameter. strName and userId are final because the callback passes
	 * them on to the next screen.
	 */
	private void getData(final String userId, String sid, final String strName) {
		LogUtil.i(TAG, "url22==" + "http://api.clinic.example/p/intelligent/submit" + "?sid=" + sid
				+ "&userId=" + userId);
		String registrationID = DataCenter.get().getRegistrationID();
		if (TextUtils.isEmpty(registrationID)) {
			JPushInterface.getRegistrationID(context);
		}
		Request req = new Request("http://api.clinic.example/p/intelligent/submit")
				.setMethod(HttpMethod.Get).addParam("sid", sid)
				.addParam("userId", userId);
		LogUtil.i(TAG, "url==" + req);
		// The handler's callbacks run when the executor finishes the request. Until then the
		// progress dialog stays up.
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				try {
					// Dismissed first, so the dialog closes even if parsing below throws.
					progressDialog.dismiss();
					JSONObject jsonObj = new JSONObject(res.getString());
					// TypeToken carries the generic List<IntelligentBean> type to Gson, which a
					// plain class literal cannot express. Gson parses the data field's JSON text.
					List<IntelligentBean> entityList=new Gson().fromJson(jsonObj.get("data").toString(), new TypeToken<List<IntelligentBean>>(){}.getType());
					LogUtil.i(TAG, "entityList=="+entityList.size());
					// An empty list leaves the user on this page with the dialog closed and no
					// message.
					if(entityList.size()>0){
						Intent intent=new Intent(context,HospitalSuggestActivity.class);
						Bundle bundle=new Bundle();
						// The cast holds because Gson builds an ArrayList for a List type, and
						// ArrayList is Serializable.
						bundle.putSerializable("entityList", (Serializable)entityList);
						bundle.putString("strName", strName);
						bundle.putString("userId", userId);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing the host takes the checklist off the back stack. The
						// transition call follows finish so the custom animation applies to this
						// exit.
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// A failed request only closes the dialog; no message is shown.
				progressDialog.dismiss();
			}
		});
	}

}
