/*
 * Binds HealthGuideTimelineItemBean entries into timeline rows that each hold three tappable
 * sections (summary, diary and plan) plus a blank spacer. Each section shows its own time string
 * and acts on a click only when that string is non-empty. The summary and plan sections carry
 * badges driven by their message ids. Opening one hides the badge and zeroes the id on the bean;
 * if the id was positive, it also decrements a counter stored in settings under TIPGUIDE and sends
 * the SHOWTIP local broadcast once that counter drops below 1. Connector lines and the spacer are
 * shown or hidden by the row's position in the list.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.HealthGuideTimelineItemBean;
import com.dornevio.customer.pec.ui.activity.HealthPlanActivity;
import com.dornevio.customer.pec.ui.activity.HealthSumupActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.BadgeView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 健康指南
 *
 */
public class HealthGuideTimelineItemAdapter extends MySimpleAdapter<HealthGuideTimelineItemBean> {

	private Context mcontext;
	private List<HealthGuideTimelineItemBean> mdata;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private final String TAG = HealthGuideTimelineItemAdapter.class.getSimpleName();
	
	/**
	 * Keeps the list reference only; getCount, getItem and getView all read mdata, and setItems is
	 * not called here.
	 */
	public HealthGuideTimelineItemAdapter(Context context, List<HealthGuideTimelineItemBean> data) {
		mcontext = context;
		mdata = data;
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Badges are created once per inflated row and attached to the summary and plan
			// content labels. They are sized from Constants.BADGEVIEWSIZE converted from dp to
			// pixels, and recycled rows reuse them from the holder.
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.activity_healthguide_listview_item2, null);
			viewHolder = new ViewHolder();
			viewHolder.summaryLv = (RelativeLayout) convertView.findViewById(R.id.healthguide_listview_healthsummary);
			viewHolder.diaryLv = (RelativeLayout) convertView.findViewById(R.id.healthguide_listview_diary);
			viewHolder.shemaLv = (RelativeLayout) convertView.findViewById(R.id.healthguide_listview_schema);
			viewHolder.blankLv = (RelativeLayout) convertView.findViewById(R.id.healthguide_listview_blank);

			viewHolder.summaryTimeTv = (TextView) convertView.findViewById(R.id.healthguide_listview_healthsummary_date_time);
			viewHolder.diaryTimeTv = (TextView) convertView.findViewById(R.id.healthguide_listview_diary_date_time);
			viewHolder.shemaTimeTv = (TextView) convertView.findViewById(R.id.healthguide_listview_schema_date_time);

			viewHolder.topline = convertView.findViewById(R.id.healthguide_listview_healthsummary_line_up);
			viewHolder.bottomline = convertView.findViewById(R.id.healthguide_listview_schema_line_down);

			viewHolder.healthguide_listview_healthsummary_content = (TextView) convertView.findViewById(R.id.healthguide_listview_healthsummary_content);
			viewHolder.healthguide_listview_schema_content = (TextView) convertView.findViewById(R.id.healthguide_listview_schema_content);
			viewHolder.badgeSum = new BadgeView(mcontext, viewHolder.healthguide_listview_healthsummary_content);
			viewHolder.badgeSum.setText("");
			viewHolder.badgeSum.setHeight((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, mcontext));
			viewHolder.badgeSum.setWidth((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, mcontext));
			viewHolder.badgeSum.setBadgeMargin(0, 20);

			viewHolder.badgeSol = new BadgeView(mcontext, viewHolder.healthguide_listview_schema_content);
			viewHolder.badgeSol.setText("");
			viewHolder.badgeSol.setHeight((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, mcontext));
			viewHolder.badgeSol.setWidth((int) ViewUtils.convertDpToPixel(Constants.BADGEVIEWSIZE, mcontext));
			viewHolder.badgeSol.setBadgeMargin(0, 20);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HealthGuideTimelineItemBean hgib = mdata.get(position);
		final int hmid = hgib.getHmId();
		LogUtil.i("GuideLine",hgib.getSummarizeMessageId()+"");
		// Badge visibility is set on every bind in both directions, since a recycled row may still
		// show the badge of a previous entry.
		if(hgib.getSummarizeMessageId()>0){
			viewHolder.badgeSum.show();
		}else{
			viewHolder.badgeSum.hide();
		}
		if(hgib.getPlanMessageId()>0){
			viewHolder.badgeSol.show();
		}else{
			viewHolder.badgeSol.hide();
		}
		
		// Time strings are captured as finals at bind time, so each click checks the value its row
		// was bound with.
		final String summaryTime = hgib.getSummaryTimeStr();
		viewHolder.summaryTimeTv.setText(summaryTime);
		// A final copy of the holder is needed because viewHolder is assigned in two branches and
		// cannot be captured by the anonymous listeners directly.
		final ViewHolder holder = viewHolder;
		viewHolder.summaryLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (summaryTime != null && !"".equals(summaryTime)) {
					mcontext.startActivity(new Intent(mcontext, HealthSumupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("hmId", hmid));
					 // The badge is hidden right away instead of waiting for the list to rebind.
					 holder.badgeSum.hide();
					 if(hgib.getSummarizeMessageId()>0){
						 // The counter is read with default 0 and written back decremented. For
						 // example, 3 becomes 2 with no broadcast, 1 becomes 0 and triggers the
						 // broadcast, and a missing value becomes -1 and also triggers it.
						 int sp = SettingUtils.getSharedPreferences(mcontext, "TIPGUIDE", 0);
					 	 sp=sp-1;
						 SettingUtils.setEditor(mcontext, "TIPGUIDE", sp);
						 LogUtil.i("GuideLine","sp"+ sp);
						 if(sp<1){
							 LogUtil.i("HealthGuid","发送广播");
							 sendLocalBroadcast();
						 }
						 
					 }
					 // Zeroing the id makes later binds hide the badge and keeps a second tap from
					 // decrementing the counter again.
					 hgib.setSummarizeMessageId(0);
				}
			}
		});
		
		final String diaryTime = hgib.getLogTimeStr();
		viewHolder.diaryTimeTv.setText(diaryTime);
		viewHolder.diaryLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (diaryTime != null && !"".equals(diaryTime)) {
					DataCenter.get().setHmId(hgib.getHmId()+"");
					// Flag set on the application instance before MainActivity is launched from
					// the diary section.
					MyApplication.getInstance().setGoLog(true);
					LogUtil.d(TAG, "hgb.getCreateTime()："+diaryTime+"----"+DataCenter.get().getBeginDate());
					boolean isLastLog = false;
					if(DataCenter.get().getBeginDate()!=null){
						// True only when the DataCenter begin date exists and, formatted as
						// yyyy-MM-dd, equals the diary time string exactly.
						isLastLog = diaryTime.equals(sdf.format(DataCenter.get().getBeginDate()))?true:false;
					}
					mcontext.startActivity(new Intent(mcontext, MainActivity.class).putExtra("flag", 103).putExtra("isLastLog", isLastLog).putExtra("fromGuide", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
		
		final String schemaTime = hgib.getSchemeTimeStr();
		viewHolder.shemaTimeTv.setText(schemaTime);
		viewHolder.shemaLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (schemaTime != null && !"".equals(schemaTime)) {
					mcontext.startActivity(new Intent(mcontext, HealthPlanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("hmId", hmid));
					holder.badgeSol.hide();
					 // Same bookkeeping as the summary section: only a positive plan message id
					 // decrements TIPGUIDE, and the id is zeroed afterwards either way.
					 if(hgib.getPlanMessageId()>0){
						 int sp = SettingUtils.getSharedPreferences(mcontext, "TIPGUIDE", 0);
					 	 sp=sp-1;
						 SettingUtils.setEditor(mcontext, "TIPGUIDE", sp);
						 if(sp<1){
							 LogUtil.i("HealthGuid","发送广播");
							 sendLocalBroadcast();
						 }
					 }
					 hgib.setPlanMessageId(0);
				}
			}
		});
		
		// The spacer gets an empty listener, which makes it clickable, so taps on it are consumed
		// and do nothing.
		viewHolder.blankLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		// The first row hides its top line; a single-row list also hides the bottom line and
		// spacer, since that row is both first and last.
		if (position == 0) {
			viewHolder.topline.setVisibility(View.GONE);
			if(mdata.size()==1){
				viewHolder.bottomline.setVisibility(View.GONE);
				viewHolder.blankLv.setVisibility(View.GONE);
			}else{
				viewHolder.bottomline.setVisibility(View.VISIBLE);
				viewHolder.blankLv.setVisibility(View.VISIBLE);
			}
		} else {
			// The last row keeps the top line but hides the bottom line and spacer, while middle
			// rows show all three.
			if (position == mdata.size() - 1) {// 最后一项,
				viewHolder.topline.setVisibility(View.VISIBLE);
				viewHolder.bottomline.setVisibility(View.GONE);
				viewHolder.blankLv.setVisibility(View.GONE);
			} else {// 其余中间的,
				viewHolder.topline.setVisibility(View.VISIBLE);
				viewHolder.bottomline.setVisibility(View.VISIBLE);
				viewHolder.blankLv.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout summaryLv;
		RelativeLayout diaryLv;
		RelativeLayout shemaLv;
		RelativeLayout blankLv;
		TextView summaryTimeTv;
		TextView diaryTimeTv;
		TextView shemaTimeTv;
		TextView healthguide_listview_healthsummary_content;
		TextView healthguide_listview_schema_content;
		View topline;
		View bottomline;
		BadgeView badgeSum;
		BadgeView badgeSol;
	}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
	 * the SHOWTIP intent; the number extra is sent as a String.
	 */
	private void sendLocalBroadcast() {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mcontext);
		Intent mIntent = new Intent("SHOWTIP");
		mIntent.putExtra("number", "6");
		mLocalBroadcastManager.sendBroadcast(mIntent);
	}
}
