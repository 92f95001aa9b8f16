package com.dornevio.customer.pec.ui.activity.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.TestSupport;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.ui.activity.IntelligentNavigationActivityTest;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Asking a doctor on tab C, the consultation records and a topic's thread. */
@RunWith(RobolectricTestRunner.class)
public class ConsultDoctorTest {

	@Test
	public void askADoctorThenFindTheTopicInTheRecordsAndAnswerInItsThread() throws Exception {
		Activity doctors = IntelligentNavigationActivityTest.tab("C");
		ListView list = loaded(doctors, R.id.pull_refresh_list);
		list.performItemClick(null, 1, 1);
		DoctorInfoActivity info = TestSupport.next(DoctorInfoActivity.class);
		assertEquals("王敏", text(info, R.id.tv_fav_name));
		TestSupport.click(info, R.id.iv_pic_xizun);
		TextZixunActivity ask = TestSupport.next(TextZixunActivity.class);
		TestSupport.type(ask, R.id.et_topic, "血压偏高");
		TestSupport.type(ask, R.id.et_zhengzhuang, "早上血压150/95，头晕");
		TestSupport.click(ask, R.id.iv_right);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ZixunResultActivity result = TestSupport.next(ZixunResultActivity.class);
		assertEquals("血压偏高", text(result, R.id.tv_topic));

		// the doctor answers with a picture
		String userId = SettingUtils.getSharedPreferences(ask, "userId", "");
		JSONObject topic = TestSupport.call("guidance/queryTheme.action", "userId", userId).getJSONArray("data").getJSONObject(0);
		assertEquals("DR2001", topic.getString("doctorId"));
		String picture = "http://app.example/App_Engine/img/ecg_200x300.png";
		TestSupport.call("guidance/commitThemeDetail.action", "topicId", topic.getString("topicId"), "userId", userId, "sender",
				"2", "contentType", "2", "text", picture);

		ZixunActivity records = Robolectric.buildActivity(ZixunActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZixunActivity.class)).setup().get();
		list = loaded(records, R.id.pull_refresh_list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("主题：血压偏高", text(row, R.id.tv_topic));
		assertEquals("最近回复：王敏", text(row, R.id.tv_recent_reply));
		list.performItemClick(row, 1, 1);
		final AdviceActivity thread = TestSupport.next(AdviceActivity.class);
		final ListView chat = (ListView) thread.findViewById(R.id.lv_advice);
		waitForMessages(chat, 2);
		assertEquals("早上血压150/95，头晕", text(chat.getAdapter().getView(0, null, chat), R.id.tv_chatcontent));
		chat.getAdapter().getView(1, null, chat).findViewById(R.id.iv_chat_img).performClick();
		Intent show = TestSupport.nextIntent();
		assertEquals(ChatImageShow.class.getName(), show.getComponent().getClassName());
		assertEquals(picture, show.getStringExtra("imageUrl"));
		Robolectric.buildActivity(ChatImageShow.class, show).setup();

		TestSupport.type(thread, R.id.et_advice_content, "谢谢医生");
		TestSupport.click(thread, R.id.btn_send);
		waitForMessages(chat, 3);
		JSONArray stored = TestSupport.call("guidance/queryThemeDetail.action", "topicId", topic.getString("topicId"), "userId",
				userId).getJSONArray("data");
		assertEquals("谢谢医生", stored.getJSONObject(0).getString("text"));
		assertEquals(0, TestSupport.call("guidance/queryTheme.action", "userId", userId).getJSONArray("data").getJSONObject(0)
				.getIntValue("messageId"));
	}

	@Test
	public void anEmptyTopicOrSymptomIsRefused() {
		String userId = TestSupport.call("login/userLogin.action", "telephoneNumber", TestSupport.registerUser("abc123"), "password",
				"abc123").getJSONObject("data").getString("userId");
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctor", JSON.parseObject(TestSupport.call("guidance/queryDoctorByUserId.action", "userId", userId)
				.getJSONArray("data").getString(0), Doctor.class));
		TextZixunActivity ask = Robolectric.buildActivity(TextZixunActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TextZixunActivity.class).putExtra("bundle", bundle)).setup().get();
		TestSupport.click(ask, R.id.iv_right);
		assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
		TestSupport.type(ask, R.id.et_topic, "血压偏高");
		TestSupport.click(ask, R.id.iv_right);
		assertEquals("请填写症状信息", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(ask).getNextStartedActivity() == null);
	}

	/** The list of a pull-to-refresh screen, once its first page has loaded. */
	public static ListView loaded(Activity activity, int id) {
		final ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(id))
				.getRefreshableView();
		TestSupport.waitFor("the list", new TestSupport.Condition() {
			public boolean met() {
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
			}
		});
		return list;
	}

	private static void waitForMessages(final ListView chat, final int n) {
		TestSupport.waitFor(n + " messages", new TestSupport.Condition() {
			public boolean met() {
				return chat.getAdapter().getCount() == n;
			}
		});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
