package com.dornevio.customer.pec.ui.activity.selfcheck;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.bean.selfcheck.PreviewBean;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Submitted answers -> review -> the computed report; its refusals; product lists and the category screen. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckReportTest {
	/** Answers as the wizard sends them ("code,label,,value"): overweight, high blood pressure, smoker, drinker. */
	static final String ANSWERS = "1000000001,,,170|1000000002,,,80|1000000005,,,150|1000000006,,,95|2000000001,,,5"
			+ "|2000000002,,,2|2000000004,,,8|2000000003,,,4|2000000005,,,2|2000000006,,,1|3000000001,,,3|3000000004,,,1"
			+ "|4000000001,,,7|4000000003,,,2|4000000004,,,2|4000000005,,,1|5000000001,,,3|6000000001,,,5|6000000002,,,10"
			+ "|6000000003,,,20|6000000004,,,1|7000000001,,,4|7000000002,,,1|7000000003,,,2|7000000004,,,1|7000000005,,,1"
			+ "|7000000006,,,1|7000000007,,,1|7000000008,,,1|7000000009,,,1|7000000010,,,1|7000000011,,,1";

	/** A registered user whose id the app has stored (as after login); returns {userId, questionnaireId}. */
	public static String[] user() {
		String phone = TestSupport.registerUser("123456");
		String userId = call("login/userLogin.action", "telephoneNumber", phone, "password", "123456").getJSONObject("data")
				.getString("userId");
		SettingUtils.setEditor(RuntimeEnvironment.getApplication(), "userId", userId);
		DataCenter.get().setUserInBaiyao(false); // not a 白药 member: no product buttons
		return new String[] { userId, call("newhm/getHmManage.action", "userId", userId).getJSONObject("data").getString("questionnaireId") };
	}

	/** The user's questionnaire submitted to the server, and the review screen opened as DietFragment opens it. */
	public static SelfCheckReviewActivity review(String questionnaireId) {
		JSONObject data = call("newhm/submitQuestionnaire.action", "questionnaireId", questionnaireId, "questionnaireStatus", "3",
				"answerStr", ANSWERS).getJSONObject("data");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfCheckReviewActivity.class);
		intent.putExtra("PreviewBeans", (Serializable) JSON.parseArray(data.getString("items"), PreviewBean.class));
		intent.putExtra("questionnaireId", questionnaireId);
		intent.putExtra("families", data.getString("families"));
		intent.putExtra("diseases", data.getString("diseases"));
		return Robolectric.buildActivity(SelfCheckReviewActivity.class, intent).setup().get();
	}

	static String text(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			b.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	@Test
	public void reviewedAnswersGiveTheComputedReport() {
		String[] u = user();
		SelfCheckReviewActivity review = review(u[1]);
		String summary = text(review.findViewById(R.id.base));
		assertTrue(summary, summary.contains("您的体重指数：27.7"));
		String sport = text(review.findViewById(R.id.sport));
		assertTrue(sport, sport.contains("您每周运动>4次/周\n每天静坐时间：<8 小时"));
		click(review, R.id.tv_right);
		SelfCheckResultActivity result = next(SelfCheckResultActivity.class);
		assertEquals("        本次评估共发现16项需要关注的健康问题。您患高血压、冠心病、脑卒中的风险较高，请重视并遵从医生的健康方案。",
				((TextView) result.findViewById(R.id.tv_warm_warning)).getText().toString());
		String risks = text(result.findViewById(R.id.ll_result_fill));
		assertTrue(risks, risks.contains("高血压\n评估结果：高风险。"));
		assertTrue(risks, risks.contains("糖尿病\n评估结果：中等风险。"));
		assertEquals("3", call("newhm/getHmManage.action", "userId", u[0]).getJSONObject("data").getString("hmStatus"));
	}

	@Test
	public void aReportIsMadeOnceAndOnlyForAKnownQuestionnaire() {
		String[] u = user();
		SelfCheckReviewActivity review = review(u[1]);
		click(review, R.id.tv_right);
		next(SelfCheckResultActivity.class);
		click(Robolectric.buildActivity(SelfCheckReviewActivity.class, review.getIntent()).setup().get(), R.id.tv_right);
		waitForToast("评估已生成");
		Intent unknown = new Intent(review.getIntent()).putExtra("questionnaireId", "404");
		click(Robolectric.buildActivity(SelfCheckReviewActivity.class, unknown).setup().get(), R.id.tv_right);
		waitForToast("没找到该问卷ID对应的问卷,无法生成评估");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The product list of a key without products, and the category screen nothing opens, started directly. */
	@Test
	public void productListsAndCategories() {
		Bundle key = new Bundle();
		key.putString("papId", "ap105");
		final ProductListActivity none = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("papId", key)).setup().get();
		waitFor("the empty text", new TestSupport.Condition() {
			public boolean met() {
				return none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("暂无产品，敬请期待", ((TextView) none.findViewById(android.R.id.empty)).getText().toString());

		SelfCheckCategoryActivity categories = Robolectric.buildActivity(SelfCheckCategoryActivity.class).setup().get();
		ListView lv = loaded(categories.getListView());
		assertEquals("饮食调理", ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tv_category_name))
				.getText().toString());
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		ProductListActivity all = next(ProductListActivity.class);
		assertEquals(4, count(loaded(all.getListView())));
	}

	static ListView loaded(final ListView lv) {
		waitFor("the list", new TestSupport.Condition() {
			public boolean met() {
				return lv.getAdapter() != null && count(lv) > 0;
			}
		});
		return lv;
	}

	static int count(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
