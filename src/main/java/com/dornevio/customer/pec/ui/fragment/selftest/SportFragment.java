/*
 * A page of the self-test ViewPager that collects weekly exercise answers: how often, which
 * aerobic and anaerobic activities, and daily sitting time. Every answer is written into the
 * QuestionBean held by SelfTestActivity, and "请选择" marks an unanswered item. Single-choice answers
 * are stored as 1-based index strings, and multi-choice answers as comma-joined codes from the
 * value arrays. onActivityCreated rebuilds the labels from the bean, so it relies on findViews
 * having already set qb and the views. Clicks are routed by view id in onKeyEv to the dialog
 * builders or to paging.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.ViewPager1;
import com.dornevio.customer.pec.view.dialog.MultiChoicAdapter;
import com.dornevio.customer.pec.view.dialog.MultiChoicDialog;
import com.dornevio.customer.pec.view.dialog.SingleChoicAdapter;
import com.dornevio.customer.pec.view.dialog.SingleChoiceDialog;

/**
 * 每周运动频率Fragment
 *
 */
public class SportFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {
	private RelativeLayout rl_muchSport,rl_oxygen,rl_nooxygen,rl_sittime;
	private Button bt_selfcheck_baseinfo;
	private LinearLayout root;
	private SelfTestActivity activity;
	private QuestionBean qb;
	private ViewPager1 mViewPager;
	private TextView tv_muchSport,tv_oxygen,tv_nooxygen,tv_sittime_sport;
	/**
	 * Each label array is used only through indexes. Each *Value array is index-aligned with its
	 * label array and holds the code stored in qb for that label.
	 */
	final String[] arraySittime = { "<8 小时", "8~10小时", ">10小时" };
	final String[] arrayMuchsport = { "<2次/周", "2~4次/周",">4次/周" };
	final String[] arrayOxygen = { "走路（散步）", "慢跑", "游泳","太极拳"};
	final String[] arrayOxygenValue = { "item1000001", "item1000003", "item1000012","item1000022"};
	final String[] arrayNooxygen = {"无","跳舞","速跑","球类"};
	final String[] arrayNooxygenValue = {"no","item1000019","item1000004","item1000014"};
	/**
	 * These flag arrays are fields, so checks survive between dialog openings. The dialogs toggle
	 * them, the OK listeners read them, and getSelectedOxgen/getSelectedNoOxgen set them from qb
	 * so the dialog reopens already checked.
	 */
	final boolean[] selectedOxygen = new boolean[arrayOxygen.length];
	final boolean[] selectedNoxygen = new boolean[arrayNooxygen.length];
	private SingleChoiceDialog mSingleChoiceDialog;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.e("meridian", "SportCreate");
		// A stored "2" maps through setCommon to arrayMuchsport[1], "2~4次/周".
		tv_muchSport.setText(setCommon(qb.getTv_muchSport(), arrayMuchsport));
		// Besides returning the label, this call checks the matching selectedOxygen entries as a
		// side effect.
		tv_oxygen.setText(getSelectedOxgen());
		tv_nooxygen.setText(getSelectedNoOxgen());
		tv_sittime_sport.setText(setCommon(qb.getTv_sittime_sport(), arraySittime));
		
	}
	
	@Override
	protected void findViews(View view) {
		activity = (SelfTestActivity) getActivity();
		qb = activity.getQb();
		mViewPager=(ViewPager1)getActivity().findViewById(R.id.id_vp);
		bt_selfcheck_baseinfo=(Button) view.findViewById(R.id.bt_selfcheck_baseinfo);
		// When the activity reports the first-login flow, this button is hidden.
		if("firstLogin".equals(activity.getFirstLogin())) bt_selfcheck_baseinfo.setVisibility(View.GONE);
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		
		rl_muchSport=(RelativeLayout) view.findViewById(R.id.rl_muchSport);
		rl_oxygen=(RelativeLayout) view.findViewById(R.id.rl_oxygen);
		rl_nooxygen=(RelativeLayout) view.findViewById(R.id.rl_nooxygen);
		rl_sittime=(RelativeLayout) view.findViewById(R.id.rl_sittime);
		tv_muchSport=(TextView) view.findViewById(R.id.tv_muchSport);
		tv_oxygen=(TextView) view.findViewById(R.id.tv_oxygen);
		tv_nooxygen=(TextView) view.findViewById(R.id.tv_nooxygen);
		tv_sittime_sport=(TextView) view.findViewById(R.id.tv_sittime_sport);

	}

	@Override
	protected void setListener() {
		// The answer rows become clickable only when getNotReview is true, so review mode is
		// read-only. The button's listener is set in both modes.
		if(activity.getNotReview()){
			rl_muchSport.setOnClickListener(this);
			rl_oxygen.setOnClickListener(this);
			rl_nooxygen.setOnClickListener(this);
			rl_sittime.setOnClickListener(this);
		}
		bt_selfcheck_baseinfo.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_sport;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() -1);
			break;
		case R.id.iv_right:
			// Outside review mode, the page advances only if activity.checkSport(qb) accepts the
			// answers. In review mode it advances unconditionally. Either way, reviewGoMain runs
			// after the paging attempt.
			if(activity.getNotReview()){
				if(activity.checkSport(qb)){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
			}else{
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
			activity.reviewGoMain();
			break;
		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		case R.id.bt_selfcheck_baseinfo:
			if(activity.getNotReview()){
				if(activity.checkSport(qb)){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
			}else{
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
			break;
		case R.id.rl_muchSport:
			setMuchSport(tv_muchSport);
			break;
		case R.id.rl_oxygen:
			setOxygen(tv_oxygen);
			break;
		case R.id.rl_nooxygen:
			setNooxygen(tv_nooxygen);
			break;
		case R.id.rl_sittime:
			setSittime(tv_sittime_sport);
			break;
		default:
			break;
		}

	}

	@Override
	public void result(int type, String result) {
		switch (type) {
		// Type 102 shows the result with an hours suffix and stores the raw result string in qb,
		// not an index.
		case 102:
			tv_sittime_sport.setText(result + "小时");
			qb.setTv_sittime_sport(result);
			break;

		default:
			break;
		}
	}
	/**
	 * A new adapter and dialog are built on each call. Because mSingleChoiceDialog is reassigned,
	 * the item callback dismisses the dialog that is currently shown. Storing which+1 lets
	 * setCommon reverse the mapping: picking "<2次/周" (which 0) stores "1".
	 */
	public void setMuchSport(final TextView tv){
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(getActivity(), arrayMuchsport, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arrayMuchsport, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(SportFragment.this.arrayMuchsport[which]);
						qb.setTv_muchSport((which+1)+"");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}
	/**
	 * This works like setMuchSport over arraySittime. Picking ">10小时" (which 2) stores "3".
	 */
	public void setSittime(final TextView tv){
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(getActivity(), arraySittime, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arraySittime, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(SportFragment.this.arraySittime[which]);
						qb.setTv_sittime_sport((which+1)+"");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}
	public void setOxygen(final TextView tv){
		// The adapter and the dialog share selectedOxygen, so ticks made in the dialog are what
		// the OK listener reads.
		MultiChoicAdapter<String> mMultiChoicAdapter = new MultiChoicAdapter<String>(getActivity(), arrayOxygen, selectedOxygen);
		final MultiChoicDialog mMultiChoicDialog = new MultiChoicDialog(getActivity(), arrayOxygen, selectedOxygen, mMultiChoicAdapter);
		mMultiChoicDialog.setTitle("请选择");
		mMultiChoicDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder sb = new StringBuilder();
						StringBuilder sbQb = new StringBuilder();
						// Checked items build two strings side by side: space-separated labels for
						// display and comma-separated codes for qb.
						for (int i = 0; i < selectedOxygen.length; i++) {
							if (selectedOxygen[i]) {
								sb.append(arrayOxygen[i]+" ");
								sbQb.append(arrayOxygenValue[i]+",");
							}
						}
						String resultStr=sbQb.toString();
						if(resultStr.length()>0){
							// The trailing comma is dropped. Walking plus swimming stores
							// "item1000001,item1000012".
							resultStr=resultStr.substring(0, resultStr.length()-1);
							qb.setTv_oxygen(resultStr);
							LogUtil.i("oxygen", resultStr);
							String result=sb.toString();
							// The display is cut to 10 characters plus "...". With walking,
							// jogging and swimming checked, the 13-character text becomes "走路（散步）
							// 慢跑 ...". Walking plus swimming is exactly 10 characters, trailing
							// space included, so it stays whole.
							if(result.length()>10){
								result=result.subSequence(0, 10)+"...";
							}
							LogUtil.i("sport", result.length()+"");
							tv.setText(result);
						}else{
							// When nothing is checked, both the bean and the label fall back to
							// the "请选择" sentinel, which setCommon and getSelectedOxgen treat as
							// unanswered.
							qb.setTv_oxygen("请选择");
							tv.setText("请选择");
						}
					}
				});
		mMultiChoicDialog.show();
	}
	public void setNooxygen(final TextView tv){
		
		// Index 0 is the "无" option. Its code "no" is what getSelectedNoOxgen matches on restore.
		MultiChoicAdapter<String> mMultiChoicAdapter = new MultiChoicAdapter<String>(getActivity(), arrayNooxygen, selectedNoxygen);
		final MultiChoicDialog mMultiChoicDialog = new MultiChoicDialog(getActivity(), arrayNooxygen, selectedNoxygen, mMultiChoicAdapter);
		mMultiChoicDialog.setTitle("请选择");
		mMultiChoicDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder sb = new StringBuilder();
						StringBuilder sbQb = new StringBuilder();
						for (int i = 0; i < selectedNoxygen.length; i++) {
							if (selectedNoxygen[i]) {
								sb.append(arrayNooxygen[i]+" ");
								sbQb.append(arrayNooxygenValue[i]+",");
							}
						}
						String resultStr=sbQb.toString();
						if(resultStr.length()>0){
							resultStr=resultStr.substring(0, resultStr.length()-1);
							qb.setTv_nooxygen(resultStr);
							// replaceAll removes the "无 " label from the display when it is
							// checked along with others. "无" plus dancing stores "no,item1000019"
							// and shows "跳舞 ".
							tv.setText(sb.toString().replaceAll("无 ", ""));
						}else{
							qb.setTv_nooxygen("请选择");
							tv.setText("请选择");
						}
					}
				});
		// Choosing "无" (none) clears all other selections and closes the dialog
		mMultiChoicAdapter.setMyOnClickListener(new MultiChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int position) {
						LogUtil.i("Dialog from fragment", position+"");
						if(position==0){
							mMultiChoicDialog.dismiss();
							// Every flag is cleared, including index 0, so the next opening starts
							// unchecked even though qb holds "no".
							for(int i=0;i<selectedNoxygen.length;i++){
								selectedNoxygen[i]=false;
							}
							qb.setTv_nooxygen("no");
							tv.setText("无");
						}
					}
				});
		mMultiChoicDialog.show();

	}
	/**
	 * This turns a stored 1-based index string back into a label. A non-numeric or null input
	 * makes parseInt throw; the exception is swallowed and index stays 0. Zero, negative or
	 * too-large values also fall back to "请选择". With arraySittime, "3" gives ">10小时" and "4" gives
	 * "请选择".
	 */
	public String setCommon(String str, String[] array) {
		String s;
		if ("请选择".equals(str)) {
			s = "请选择";
		} else {
			int index=0;
			try {
				index=Integer.parseInt(str);
			} catch (Exception e) {
			}
			if(index > 0 && index <= array.length){
				s = array[index-1];
			}else{
				s="请选择";
			}
		}
		return s;
	}
	public String getSelectedOxgen(){
		String tempstr="";
		String oxygen=qb.getTv_oxygen();
		if(!"请选择".equals(oxygen)){
			LogUtil.i(oxygen);
			for(int i=0;i<arrayOxygenValue.length;i++){
				// Matching uses contains on the comma-joined code string. All four codes are the
				// same length and distinct, so each one matches only itself. Flags are only set
				// here, never cleared.
				if(oxygen.contains(arrayOxygenValue[i]))  {
					selectedOxygen[i] = true;
					tempstr += (arrayOxygen[i]+" ");
				}
			}
			if(tempstr.length()>0){
				// Unlike setOxygen, the trailing space is removed before the same 10-character
				// "..." cut is applied.
				tempstr=tempstr.substring(0, tempstr.length()-1);
				if(tempstr.length()>10){
					tempstr=tempstr.subSequence(0, 10)+"...";
				}
			}
			return tempstr;
		}else{
			return "请选择";
		}
	}
	/**
	 * A stored "no" restores flag 0 and shows "无". No length cut is applied here, and, unlike the
	 * OK listener, "无" is kept when other activities are present too.
	 */
	public String getSelectedNoOxgen(){
		String tempstr="";
		String nooxygen=qb.getTv_nooxygen();
		if(!"请选择".equals(nooxygen)){
			LogUtil.i(nooxygen);
			for(int i=0;i<arrayNooxygenValue.length;i++){
				if(nooxygen.contains(arrayNooxygenValue[i]))  {
					selectedNoxygen[i] = true;
					tempstr += (arrayNooxygen[i]+" ");
				}
			}
			if(tempstr.length()>0){
				tempstr=tempstr.substring(0, tempstr.length()-1);
			}
			return tempstr;
		}else{
			return "请选择";
		}
	}

}
