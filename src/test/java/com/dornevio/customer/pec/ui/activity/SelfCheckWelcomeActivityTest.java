package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.call;
import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.TestSupport.next;
import static com.dornevio.customer.pec.TestSupport.nextIntent;
import static com.dornevio.customer.pec.TestSupport.waitFor;
import static com.dornevio.customer.pec.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.selfcheck.ProductDetailActivity;
import com.dornevio.customer.pec.ui.activity.selfcheck.ProductListActivity;
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckAssessmentActivity;
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckReportTest;
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckResultActivity;

/** From tab A: the welcome screen, the stored report, an assessment's detail and the products recommended for it. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckWelcomeActivityTest {

	static SelfCheckWelcomeActivity welcome() {
		final SelfCheckWelcomeActivity welcome = Robolectric.buildActivity(SelfCheckWelcomeActivity.class).setup().get();
		waitFor("the HM record", new TestSupport.Condition() {
			public boolean met() {
				return welcome.findViewById(R.id.ll_selfcheck_tcm).getVisibility() == View.VISIBLE;
			}
		});
		return welcome;
	}

	/** The row of the named assessment on the report. */
	static View row(SelfCheckResultActivity result, String name) {
		ViewGroup fill = (ViewGroup) result.findViewById(R.id.ll_result_fill);
		for (int i = 0; i < fill.getChildCount(); i++) {
			if (name.equals(((TextView) fill.getChildAt(i).findViewById(R.id.tv_selfcheck_name)).getText().toString())) {
				return fill.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void tabAOpensTheReportWithDetailAndRecommendedProducts() {
		// a member of the 白药 institution, logged in, whose questionnaire is answered and assessed
		String phone = TestSupport.newPhone();
		call("user/registerGenerateVerCode.action", "telephoneNumber", phone);
		call("user/usersRegister.action", "telephoneNumber", phone, "password", "pw1234", "verificationCode",
				TestSupport.smsCode(phone), "departmentId", "D1002");
		TestSupport.logIn(phone, "pw1234");
		waitFor("the institution", new TestSupport.Condition() {
			public boolean met() {
				return DataCenter.get().isUserInBaiyao();
			}
		});
		String userId = call("login/userLogin.action", "telephoneNumber", phone, "password", "pw1234").getJSONObject("data")
				.getString("userId");
		String qid = call("newhm/getHmManage.action", "userId", userId).getJSONObject("data").getString("questionnaireId");
		SelfCheckReportTest.review(qid);
		call("newhm/createAssessmentReport.action", "questionnaireId", qid);

		// tab A of the main screen
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(TestSupport.tab(main, "A"), R.id.iv_pinggu);
		final SelfCheckWelcomeActivity welcome = next(SelfCheckWelcomeActivity.class);
		waitFor("the report entry", new TestSupport.Condition() {
			public boolean met() {
				return welcome.findViewById(R.id.ll_assessment).getVisibility() == View.VISIBLE;
			}
		});
		click(welcome, R.id.ll_assessment);
		SelfCheckResultActivity result = next(SelfCheckResultActivity.class);

		View gxy = row(result, "高血压");
		gxy.performClick();
		SelfCheckAssessmentActivity detail = next(SelfCheckAssessmentActivity.class);
		assertEquals("高血压风险评估", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
		// one advice for each of the five risk factors: weight, both pressures, smoking, drinking
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.ll_assessmentDes)).getChildCount());

		gxy.findViewById(R.id.bt_favproduct).performClick();
		final ProductListActivity products = next(ProductListActivity.class);
		final ListView lv = products.getListView();
		waitFor("the products", new TestSupport.Condition() {
			public boolean met() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		});
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		ProductDetailActivity product = next(ProductDetailActivity.class);
		assertEquals("菊花决明子茶", ((TextView) product.findViewById(R.id.tv_productName)).getText().toString());
	}

	@Test
	public void beforeAReportOnlyTheQuestionnaireOpens() {
		String[] u = SelfCheckReportTest.user();
		SelfCheckWelcomeActivity welcome = welcome();
		assertEquals(View.GONE, welcome.findViewById(R.id.ll_assessment).getVisibility());
		click(welcome, R.id.ll_selfcheck_tcm);
		waitForToast("请先填写健康调查问卷并生成评估报告");
		// no answers yet: an empty questionnaire
		click(welcome, R.id.ll_selfcheck);
		Intent test = nextIntent();
		assertEquals(SelfTestActivity.class.getName(), test.getComponent().getClassName());
		assertNull(test.getStringExtra("isAnswer"));
		// answered: the questionnaire again with the answers
		SelfCheckReportTest.review(u[1]);
		welcome = welcome();
		click(welcome, R.id.ll_selfcheck);
		test = nextIntent();
		assertEquals("answered", test.getStringExtra("isAnswer"));
	}
}
