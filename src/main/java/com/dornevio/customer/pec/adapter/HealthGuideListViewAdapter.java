/*
 * Turns a list of HealthGuideBean entries into rows of a vertical timeline, one row per entry.
 * getView picks the icon, label and click target from the entry's type (1 to 4). An entry with a
 * non-empty create time is treated as done: it shows its date, a checked mark and a working click.
 * Otherwise the date is blanked and a do-nothing click is installed. A working click either opens
 * a detail screen with the entry's hmId, or stores that id in the shared DataCenter singleton and
 * returns to MainActivity, and the connector line is then anchored differently for the first, last
 * and middle rows.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.HealthGuideBean;
import com.dornevio.customer.pec.ui.activity.HealthPlanActivity;
import com.dornevio.customer.pec.ui.activity.HealthSumupActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class HealthGuideListViewAdapter extends MySimpleAdapter<HealthGuideBean> {

	private Context context;
	private  List<HealthGuideBean> list;
	/**
	 * Same pattern the diary click uses to format the begin date, so a create time only matches
	 * when it is exactly this yyyy-MM-dd text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private final String TAG = HealthGuideListViewAdapter.class.getSimpleName();
	
	/**
	 * Hands the list to the base adapter through setItems and keeps its own reference, which
	 * getCount, getItem and getView read, so changes to that same list appear on the next rebind.
	 */
	public HealthGuideListViewAdapter(Context context,List<HealthGuideBean> list) {
		this.context=context;
		this.list=list;
		setItems(list);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up child views only for a fresh row; recycled rows bring their
		// ViewHolder back through the view tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(this.context).inflate(R.layout.activity_healthguide_listview_item, null);
			viewHolder.leftImage=(ImageView) convertView.findViewById(R.id.healthguide_listitem_leftimg);
			viewHolder.datetv=(TextView) convertView.findViewById(R.id.healthguide_listview_txt_date_time);
			viewHolder.contenttv=(TextView) convertView.findViewById(R.id.healthguide_listview_txt_content);
			viewHolder.markImage=(ImageView) convertView.findViewById(R.id.healthguide_listview_mark);
			viewHolder.line=convertView.findViewById(R.id.healthguide_listview_line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// hmid is copied into a final local so the anonymous click listeners below can capture it.
		final HealthGuideBean hgb=list.get(position);
		final int hmid=hgb.getHmId();
		if(hgb.getType()==1){
			viewHolder.leftImage.setImageResource(R.drawable.healthguidesum);
			viewHolder.contenttv.setText("健康总结");
			if(hgb.getCreateTime()!=null && !"".equals(hgb.getCreateTime())){
				viewHolder.datetv.setText(hgb.getCreateTime());
				viewHolder.datetv.setVisibility(View.VISIBLE);
				viewHolder.markImage.setImageResource(R.drawable.healthguidechecked);
				// Listeners are reassigned on every bind because the row view is recycled; without
				// this a row could keep the click target of the entry it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.startActivity(new Intent(context, HealthSumupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("hmId", hmid));
					}
				});
			}else{
				viewHolder.datetv.setText("");
				viewHolder.datetv.setVisibility(View.INVISIBLE);
				viewHolder.markImage.setImageResource(R.drawable.healthguideunchecked);
				// The empty listener replaces any earlier one, so an unfinished entry shown in a
				// recycled row does nothing when tapped.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
			viewHolder.leftImage.setVisibility(View.VISIBLE);
			viewHolder.markImage.setVisibility(View.VISIBLE);
			viewHolder.contenttv.setVisibility(View.VISIBLE);
		}
		if(hgb.getType()==2){
			viewHolder.leftImage.setImageResource(R.drawable.healthguidelog);
			if(hgb.getCreateTime()!=null && !"".equals(hgb.getCreateTime())){
				viewHolder.datetv.setText(hgb.getCreateTime());
				viewHolder.datetv.setVisibility(View.VISIBLE);
				viewHolder.markImage.setImageResource(R.drawable.healthguidechecked);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						LogUtil.d("cccc", "click");
						// Computed at click time, not bind time, so it uses the DataCenter begin
						// date as it is then; it is true only when that date exists and its
						// yyyy-MM-dd text equals the entry's create time.
						boolean isLastLog = DataCenter.get().getBeginDate()!=null && hgb.getCreateTime().equals(sdf.format(DataCenter.get().getBeginDate()));
						// Stores the id as a String in the shared DataCenter before MainActivity
						// starts, since the intent itself carries no hmId.
						DataCenter.get().setHmId(hgb.getHmId()+"");
						context.startActivity(new Intent(context, MainActivity.class).putExtra("flag", 103).putExtra("isLastLog", isLastLog).putExtra("fromGuide", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				});
			}else{
				viewHolder.datetv.setText("");
				viewHolder.datetv.setVisibility(View.INVISIBLE);
				viewHolder.markImage.setImageResource(R.drawable.healthguideunchecked);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
			viewHolder.contenttv.setText("饮食日志");
			viewHolder.leftImage.setVisibility(View.VISIBLE);
			viewHolder.markImage.setVisibility(View.VISIBLE);
			viewHolder.contenttv.setVisibility(View.VISIBLE);
		}
		
		if(hgb.getType()==3){
			viewHolder.leftImage.setImageResource(R.drawable.healthguideprograms);
			if(hgb.getCreateTime()!=null && !"".equals(hgb.getCreateTime())){
				viewHolder.datetv.setText(hgb.getCreateTime());
				viewHolder.datetv.setVisibility(View.VISIBLE);
				viewHolder.markImage.setImageResource(R.drawable.healthguidechecked);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.startActivity(new Intent(context, HealthPlanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("hmId", hmid));
					}
				});
			}else{
				viewHolder.datetv.setText("");
				viewHolder.datetv.setVisibility(View.INVISIBLE);
				viewHolder.markImage.setImageResource(R.drawable.healthguideunchecked);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
			viewHolder.contenttv.setText("健康方案");
			viewHolder.leftImage.setVisibility(View.VISIBLE);
			viewHolder.markImage.setVisibility(View.VISIBLE);
			viewHolder.contenttv.setVisibility(View.VISIBLE);
		}
		
		// Type 4 keeps the row but hides its icon, mark, label and date, leaving only the
		// connector line; its empty listener also drops any earlier click.
		if(hgb.getType()==4){
			viewHolder.leftImage.setVisibility(View.INVISIBLE);
			viewHolder.markImage.setVisibility(View.INVISIBLE);
			viewHolder.contenttv.setVisibility(View.INVISIBLE);
			viewHolder.datetv.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		
		// addRule replaces the anchor already set for the same verb, so setting both ALIGN_TOP and
		// ALIGN_BOTTOM on each bind overwrites whatever a recycled row held.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
		// Position 0 is tested first, so in a one-item list the only row gets the first-row
		// anchoring, from the mark down to the title.
		if (position == 0) {// 第一项
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.healthguide_listview_mark);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.healthguide_listview_title);

		} else if (position == list.size() - 1) {// 最后一项
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.healthguide_listview_title);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.healthguide_listview_mark);

		} else {// 其余中间的
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.healthguide_listview_title);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.healthguide_listview_title);

		}
		viewHolder.line.setLayoutParams(params);
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView leftImage;
		public TextView datetv;
		public TextView contenttv;
		public ImageView markImage;
		public android.view.View line;
	}
}
