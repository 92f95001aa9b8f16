package com.dornevio.customer.pec.ui.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.FamMedicalHistoryFragment;
import com.dornevio.customer.pec.ui.fragment.HealthLogPhysicalIndexFragment;
import com.dornevio.customer.pec.ui.fragment.HealthlogBaseInfoFragment;
import com.dornevio.customer.pec.ui.fragment.MedicalHistoryFragment;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.BaseInfoFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.DietFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.SleepFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.SmokeRadioFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.SportFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.WineFragment;
import com.dornevio.customer.pec.ui.fragment.selftest.WorkBehaviorFragment;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;

/**
 * 健康调查问卷(首次登录时先完善个人档案).
 * 每页是一个Fragment, 所有页面共用一个QuestionBean; 翻页由各页面自己调用 id_vp 的 setCurrentItem.
 * 标题栏的 btn_return, iv_right, tv_right 交给当前页面的 onKeyEv 处理.
 */
public class SelfTestActivity extends BaseActivity {

	private RelativeLayout rl_selftest_title;
	private ImageView btn_return;
	private ImageView iv_right;
	private TextView tv_right;
	private ViewPager1 mViewPager;

	private List<BaseFragment> mPages = new ArrayList<BaseFragment>();
	/** 档案页(个人信息, 生理指标, 既往病史, 家族病史)的页数, 这些页面有自己的标题栏 */
	private int recordCount;

	private QuestionBean qb;
	private String firstLogin;
	private String questionnaireId;
	private String isAnswer;
	private String qStatus;
	private Toast toast;

	@Override
	protected int loadView() {
		return R.layout.activity_selftest;
	}

	@Override
	protected void findViews() {
		// The pages read these in their own findViews, which runs once the adapter is set below.
		Intent intent = getIntent();
		firstLogin = intent.getStringExtra("firstLogin");
		questionnaireId = intent.getStringExtra("questionnaireId");
		isAnswer = intent.getStringExtra("isAnswer");
		qStatus = intent.getStringExtra("qStatus");
		qb = (QuestionBean) intent.getSerializableExtra("qb");
		if (qb == null) {
			qb = new QuestionBean();
		}

		rl_selftest_title = getView(R.id.rl_selftest_title);
		btn_return = getView(R.id.btn_return);
		iv_right = getView(R.id.iv_right);
		tv_right = getView(R.id.tv_right);
		mViewPager = getView(R.id.id_vp);

		// 首次登录: 先完善个人档案
		if ("1".equals(intent.getStringExtra("FromActivity"))) {
			mPages.add(new HealthlogBaseInfoFragment());
			mPages.add(new HealthLogPhysicalIndexFragment());
			mPages.add(new MedicalHistoryFragment());
			mPages.add(new FamMedicalHistoryFragment());
		}
		recordCount = mPages.size();
		// 问卷: 基本信息, 工作, 运动, 睡眠, 饮酒, 吸烟, 饮食(最后一页, 提交)
		mPages.add(new BaseInfoFragment());
		mPages.add(new WorkBehaviorFragment());
		mPages.add(new SportFragment());
		mPages.add(new SleepFragment());
		mPages.add(new WineFragment());
		mPages.add(new SmokeRadioFragment());
		mPages.add(new DietFragment());

		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mPages.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				BaseFragment page = (BaseFragment) super.instantiateItem(container, position);
				mPages.set(position, page);
				return page;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTitleBar(position);
			}
		});
		setTitleBar(0);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onKeyEv(View v) {
		// 标题栏按钮由当前页面处理(上一页, 下一页/提交, 返回首页)
		mPages.get(mViewPager.getCurrentItem()).onKeyEv(v);
	}

	/**
	 * 档案页(首次登录)自己处理返回键: 既往病史, 家族病史用各自的 onBackPressed (回到上一页),
	 * 个人信息, 生理指标按各自返回按钮处理 (个人信息页为登出, 生理指标回到上一页); 问卷页关闭本页.
	 */
	@Override
	public void onBackPressed() {
		BaseFragment page = mPages.get(mViewPager.getCurrentItem());
		if (page instanceof MedicalHistoryFragment) {
			((MedicalHistoryFragment) page).onBackPressed();
		} else if (page instanceof FamMedicalHistoryFragment) {
			((FamMedicalHistoryFragment) page).onBackPressed();
		} else if (mViewPager.getCurrentItem() < recordCount) {
			page.onKeyEv(page.getView().findViewById(R.id.btn_return));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 档案页用自己的标题栏; 问卷页编辑时显示下一步(最后一页为提交), 查看时显示返回首页.
	 * 编辑时每到一页先禁止滑动, 该页答完后由页面放开; 查看时可随意滑动.
	 */
	private void setTitleBar(int position) {
		if (position < recordCount) {
			hide(rl_selftest_title);
		} else {
			show(rl_selftest_title);
		}
		if (getNotReview()) {
			iv_right.setImageResource(position == mPages.size() - 1 ? R.drawable.btn_tijiao : R.drawable.btn_forward);
			show(iv_right);
			hide(tv_right);
		} else {
			hide(iv_right);
			show(tv_right);
		}
		mViewPager.setScanScroll(!getNotReview());
	}

	public QuestionBean getQb() {
		return qb;
	}

	public String getFirstLogin() {
		return firstLogin;
	}

	public String getQuestionnaireId() {
		return questionnaireId;
	}

	/**
	 * @return true 可以编辑答案; false 已生成评估报告(qStatus 3 或 4), 只能查看已答的问卷
	 */
	public boolean getNotReview() {
		return !("answered".equals(isAnswer) && ("3".equals(qStatus) || "4".equals(qStatus)));
	}

	/**
	 * 查看问卷时返回首页; 编辑时不做任何事.
	 */
	public void reviewGoMain() {
		if (!getNotReview()) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 生理指标页保存后, 把身高, 体重, 腰围, 臀围, 血压带入问卷的基本信息.
	 */
	public void setBaseQb() {
		String height = SettingUtils.getSharedPreferences(this, "height", "");
		String weight = SettingUtils.getSharedPreferences(this, "weight", "");
		String yaowei = SettingUtils.getSharedPreferences(this, "yaowei", "");
		String tunwei = SettingUtils.getSharedPreferences(this, "tunwei", "");
		String gaoya = SettingUtils.getSharedPreferences(this, "gaoya", "");
		String diya = SettingUtils.getSharedPreferences(this, "diya", "");
		if (!isEmpty(height)) {
			qb.setTv_height(height);
		}
		if (!isEmpty(weight)) {
			qb.setTv_theweight(weight);
		}
		if (!isEmpty(yaowei)) {
			qb.setTv_waistline(yaowei);
		}
		if (!isEmpty(tunwei)) {
			qb.setTv_hipline(tunwei);
		}
		if (!isEmpty(gaoya)) {
			qb.setTv_sbp(gaoya);
		}
		if (!isEmpty(diya)) {
			qb.setTv_dbp(diya);
		}
	}

	public boolean checkBaseInfo(QuestionBean qb) {
		// 血型可以不填
		return notDefault(qb.getTv_height(), "身高")
				&& notDefault(qb.getTv_theweight(), "体重")
				&& notDefault(qb.getTv_waistline(), "腰围")
				&& notDefault(qb.getTv_hipline(), "臀围")
				&& notDefault(qb.getTv_sbp(), "收缩压")
				&& notDefault(qb.getTv_dbp(), "舒张压");
	}

	public boolean checkWorkBehavior(QuestionBean qb) {
		return notDefault(qb.getTv_worknum(), "每周工作天数")
				&& notDefault(qb.getTv_worklate(), "是否经常上夜班")
				&& notDefault(qb.getTv_worktime(), "每天工作时间")
				&& notDefault(qb.getTv_sittime(), "每天坐着工作时间")
				&& notDefault(qb.getTv_isHrdWork(), "是否从事繁重工作")
				&& notDefault(qb.getTv_istired(), "每周感到疲劳")
				&& notDefault(qb.getTv_worktype(), "工作性质");
	}

	public boolean checkSport(QuestionBean qb) {
		// 有氧运动可以不选; 无氧运动有"无"可选
		return notDefault(qb.getTv_muchSport(), "每周运动次数")
				&& notDefault(qb.getTv_nooxygen(), "无氧运动")
				&& notDefault(qb.getTv_sittime_sport(), "每天静坐时间");
	}

	public boolean checkSleep(QuestionBean qb) {
		return notDefault(qb.getTv_sleepeveryday(), "每天睡眠时间")
				&& notDefault(qb.getTv_isSnore(), "是否打鼾")
				&& notDefault(qb.getTv_weekrest(), "每周休息")
				&& notDefault(qb.getTv_workpressure(), "工作压力");
	}

	public boolean checkWine(QuestionBean qb) {
		if (!notDefault(qb.getTv_isWine(), "饮酒情况")) {
			return false;
		}
		if ("1".equals(qb.getTv_isWine())) {
			// 不饮酒: 是否已戒酒, 已戒酒时还要戒酒时间
			if (!notDefault(qb.getTv_isStopWine(), "是否已戒酒")) {
				return false;
			}
			return !"1".equals(qb.getTv_isStopWine()) || notDefault(qb.getTv_stopWineTime(), "戒酒时间");
		}
		// 偶尔或经常饮酒: 至少填一种酒的饮用量
		if (isEmpty(qb.getTv_beer()) && isEmpty(qb.getTv_wine()) && isEmpty(qb.getTv_redWine())) {
			showTip("请选择啤酒、白酒或红酒的饮用量");
			return false;
		}
		return true;
	}

	public boolean checkSmoke(QuestionBean qb) {
		if (!notDefault(qb.getTv_isSmoke(), "吸烟情况")) {
			return false;
		}
		// "5" 为吸烟, 需要吸烟年数和每天吸烟量
		if ("5".equals(qb.getTv_isSmoke())
				&& !(notDefault(qb.getTv_smokeYear(), "吸烟年数") && notDefault(qb.getTv_smokeNum(), "每天吸烟量"))) {
			return false;
		}
		return notDefault(qb.getTv_smoked(), "被动吸烟情况");
	}

	public boolean checkDiet(QuestionBean qb) {
		return notDefault(qb.getTv_breakfast(), "每周吃早餐")
				&& notDefault(qb.getTv_snack(), "每周吃夜宵")
				&& notDefault(qb.getTv_mainfood(), "每天主食量")
				&& notDefault(qb.getTv_meateveryday(), "每天肉类")
				&& notDefault(qb.getTv_fruit(), "每天蔬菜水果")
				&& notDefault(qb.getTv_fried(), "每天油炸食品")
				&& notDefault(qb.getTv_souse(), "腌制食品")
				&& notDefault(qb.getTv_scream(), "奶油糕点")
				&& notDefault(qb.getTv_salty(), "较咸食品")
				&& notDefault(qb.getTv_hot(), "热烫饮食")
				&& notDefault(qb.getTv_outside(), "每周在外就餐");
	}

	public boolean checkEnvironment(QuestionBean qb) {
		return notDefault(qb.getTv_oilsmoke(), "油烟")
				&& notDefault(qb.getTv_dust(), "粉尘")
				&& notDefault(qb.getTv_paint(), "油漆")
				&& notDefault(qb.getTv_ray(), "放射线")
				&& notDefault(qb.getTv_noise(), "噪音")
				&& notDefault(qb.getTv_hcho(), "甲醛")
				&& notDefault(qb.getTv_asbestos(), "石棉")
				&& notDefault(qb.getTv_coal(), "煤烟")
				&& notDefault(qb.getTv_wastewater(), "废水")
				&& notDefault(qb.getTv_metal(), "重金属");
	}

	/**
	 * 未答(占位"请选择", 空)时提示"请选择..."并返回false.
	 */
	private boolean notDefault(String str, String property) {
		if (isEmpty(str)) {
			showTip("请选择" + property);
			return false;
		}
		return true;
	}

	private boolean isEmpty(String str) {
		return str == null || "请选择".equals(str) || str.trim().length() == 0;
	}

	/**
	 * 滑动时会反复检查, 所以只用一个Toast, 新提示替换旧提示.
	 */
	private void showTip(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
