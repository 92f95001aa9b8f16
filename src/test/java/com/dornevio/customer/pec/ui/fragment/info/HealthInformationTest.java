package com.dornevio.customer.pec.ui.fragment.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONArray;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.ui.activity.IntelligentNavigationActivityTest;
import com.dornevio.customer.pec.ui.activity.consult.ConsultListTypeActivity;
import com.dornevio.customer.pec.ui.activity.consult.ConsultListTypeIdActivity;
import com.dornevio.customer.pec.ui.activity.interaction.ConsultDoctorTest;
import com.dornevio.customer.pec.ui.fragment.answers.ClopediaAnswerActivity;
import com.dornevio.customer.pec.ui.fragment.answers.ClopediaShowActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

/** Health news on tab D (an article read) and the encyclopaedia. */
@RunWith(RobolectricTestRunner.class)
public class HealthInformationTest {

	@Test
	public void openingAnArticleMarksItReadAndTheEncyclopaediaOpensItsPage() throws Exception {
		final Activity info = IntelligentNavigationActivityTest.tab("D");
		TestSupport.waitFor("the news tab", new TestSupport.Condition() {
			public boolean met() {
				return info.findViewById(R.id.consult_list) != null;
			}
		});
		ListView categories = ConsultDoctorTest.loaded(info, R.id.consult_list);
		View row = categories.getAdapter().getView(1, null, categories);
		assertEquals("高血压", ((TextView) row.findViewById(R.id.tv_ptype_name)).getText().toString());
		categories.performItemClick(row, 1, 1);
		ConsultListTypeActivity articles = TestSupport.next(ConsultListTypeActivity.class);
		ListView list = ConsultDoctorTest.loaded(articles, R.id.pull_refresh_list);
		row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		final ConsultListTypeIdActivity article = TestSupport.next(ConsultListTypeIdActivity.class);
		TestSupport.waitFor("the article", new TestSupport.Condition() {
			public boolean met() {
				return ((TextView) article.findViewById(R.id.content)).getText().toString().contains("食盐");
			}
		});
		String userId = SettingUtils.getSharedPreferences(info, "userId", "");
		assertEquals(1, TestSupport.call("push/userPushInfoQuery.action", "receiverUserId", userId, "categoryId", "1")
				.getJSONArray("data").getJSONObject(0).getIntValue("readStatus"));
		JSONArray unread = TestSupport.call("push/queryCategoryList.action", "userId", userId).getJSONArray("data");
		assertEquals(1, unread.getJSONObject(0).getIntValue("readStatus"));
		assertEquals(2, unread.getJSONObject(1).getIntValue("readStatus"));

		ListView topics = (ListView) info.findViewById(R.id.lv_clopedia);
		topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
		ClopediaAnswerActivity answers = TestSupport.next(ClopediaAnswerActivity.class);
		ListView questions = (ListView) answers.findViewById(R.id.lv_clopedia);
		questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);
		ClopediaShowActivity page = TestSupport.next(ClopediaShowActivity.class);
		assertEquals("高血压基础知识", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.tv_show)).getLastLoadedUrl();
		assertEquals("file:///android_asset/gxytip1.html", url);
		assertTrue(page.getAssets().open("gxytip1.html").read() > 0);

		// offline the article still shows; only marking it read fails
		shadowOf((ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ConsultListTypeIdActivity offline = Robolectric.buildActivity(ConsultListTypeIdActivity.class, article.getIntent()).setup().get();
		TestSupport.waitForToast("网络不佳，请稍后重试！");
		assertTrue(((TextView) offline.findViewById(R.id.content)).getText().toString().contains("食盐"));
	}
}
