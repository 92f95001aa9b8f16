/*
 * Lists consultation threads: each row shows the doctor's avatar, the topic, the last reply time,
 * and the last replying doctor or a "not replied" label. A badge appears when the thread's
 * messageId is positive. The avatar's placeholder and fallback image depend on the doctor's sex
 * code, using one of two option sets built once in the constructor.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.ZiXun;
import com.dornevio.customer.pec.util.common.Constants;
import com.dornevio.customer.pec.util.common.DateShowUill;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/***
 * 咨询适配器
 */
public class ZixunAdapter extends MySimpleAdapter<ZiXun> {

	private Context context;
	/**
	 * Identical except for the default drawable, which is shown while loading, for an empty URI or
	 * on failure.
	 */
	private DisplayImageOptions manoptions,womanoptions;
	
	public ZixunAdapter(Context context, List<ZiXun> zixuns) {
		this.context = context;
		setItems(zixuns);
		manoptions = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.man_doctor_default) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.man_doctor_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.man_doctor_default) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build(); // 创建配置过得DisplayImageOption对象
		
		womanoptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.womam_doctor_default) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.womam_doctor_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.womam_doctor_default) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build(); // 创建配置过得DisplayImageOption对象
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zixun_item, null);
			holder = new ViewHolder();
			holder.iv_zixun = (ImageView) convertView.findViewById(R.id.iv_zixun);
			holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_recent_reply = (TextView) convertView.findViewById(R.id.tv_recent_reply);
			// Created once per inflated row and attached to tv_tip. Its text, position, size in dp
			// converted to pixels and margin stay with the recycled row.
			holder.bv = new BadgeView(context, holder.tv_tip);
			holder.bv.setText("");
			holder.bv.setBadgePosition(4);
			holder.bv.setHeight((int) ViewUtils
					.convertDpToPixel(Constants.BADGEVIEWSIZE,context));
			holder.bv.setWidth((int) ViewUtils
					.convertDpToPixel(Constants.BADGEVIEWSIZE,context));
			holder.bv.setBadgeMargin(0,40);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZiXun item = items.get(position);
		int messageId = item.getMessageId();
		//BadgeView 显示
		if(messageId > 0){
			holder.bv.show();
		}else{
			holder.bv.hide();
		}
		// getUserInfo() must be non-null here and below, or the bind throws.
		LogUtil.i("ZixunAdapter", "医生性别"+item.getUserInfo().getUserSex());
		// Sex code 2 selects the female defaults; any other value uses the male defaults.
		if(item.getUserInfo().getUserSex() == 2 ){
			ImageLoader.getInstance().displayImage(item.getUserInfo().getUserAvatar(), holder.iv_zixun,womanoptions);
		}else{
			ImageLoader.getInstance().displayImage(item.getUserInfo().getUserAvatar(), holder.iv_zixun,manoptions);
		}
		
		holder.tv_topic.setText("主题：" + item.getTopicTitle());
		holder.tv_time.setText(DateShowUill.getDateShow(item.getRecentlyReplyTime()));
		// A null or empty doctor name shows the fixed "not replied" text instead.
		holder.tv_recent_reply.setText("最近回复：" + (TextUtils.isEmpty(item.getRecentReplyDocName()) ? 
				"未回复" : item.getRecentReplyDocName()));
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_zixun;
		TextView tv_topic;
		TextView tv_tip;
		TextView tv_time;
		TextView tv_recent_reply;
		/**
		 * Public so code holding the row's tag can reach the badge.
		 */
		public BadgeView bv;
	}
	
}
