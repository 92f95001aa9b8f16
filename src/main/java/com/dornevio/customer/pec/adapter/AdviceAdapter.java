/*
 * Renders a consultation as chat rows. Messages from sender 2 use the left layout and all others
 * the right one, each with an avatar chosen by sender and sex and either text or a loaded image.
 * The constructor configures the shared ImageLoader and builds one set of display options per
 * placeholder, and getView passes those options to each load. The list is the caller's own object,
 * and addChatMsg and clearChatMsg change it in place.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.ThemeDetail;
import com.dornevio.customer.pec.ui.activity.interaction.ChatImageShow;
import com.dornevio.customer.pec.util.common.SdcardUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.CircleImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class AdviceAdapter extends BaseAdapter {
	private static final String TAG = "AdviceAdapter";
	private Context context;
	private List<ThemeDetail> coll;
	private LayoutInflater mInflater;
	private int dSex, uSex;
	private DisplayImageOptions userWomanOptions; 
	private DisplayImageOptions userManOptions; 
	private DisplayImageOptions doctorManOptions; 
	private DisplayImageOptions doctorWomanOptions; 
	private DisplayImageOptions chatImageOptions; 
	/**
	 * dSex and uSex choose the doctor and user placeholder avatars. A value of 1 selects the man
	 * images, and any other value selects the woman ones.
	 */
	public AdviceAdapter(Context ctx, List<ThemeDetail> coll , int dSex ,int uSex) {
		this.context = ctx;
		this.coll = coll;
		this.dSex = dSex;
		this.uSex = uSex;
		mInflater = LayoutInflater.from(ctx);
		// The disk cache lives in an imageCache folder under the path from SdcardUtil.
		// ImageLoader.getInstance() is a process-wide singleton, so this configuration is applied
		// to it, not to this adapter alone.
		UnlimitedDiscCache productCache = new UnlimitedDiscCache(
				new File(SdcardUtil.GetAllSDPath() + "/imageCache/"));
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.defaultDisplayImageOptions(defaultOptions)
				.diskCache(productCache).build();
		ImageLoader.getInstance().init(config);
		userWomanOptions = createOptions(R.drawable.woman_user_default,R.drawable.woman_user_default); 
		userManOptions = createOptions(R.drawable.man_user_default,R.drawable.man_user_default);
		doctorManOptions = createOptions(R.drawable.man_doctor_default,R.drawable.man_doctor_default);
		doctorWomanOptions = createOptions(R.drawable.womam_doctor_default,R.drawable.womam_doctor_default);
		chatImageOptions = createOptions(R.drawable.icon_logo,R.drawable.image_error);
	}

	
	/**
	 * defaultImg shows while the image loads, and error shows when the URI is empty or the load
	 * fails.
	 */
	public static DisplayImageOptions createOptions(int defaultImg, int error) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultImg).showImageForEmptyUri(error)
				.showImageOnFail(error).cacheInMemory(true).cacheOnDisc(true)
				.build();
		return options;
	}
	
	// 添加消息
	public void addChatMsg(List<ThemeDetail> msgList) {
		// Inserts the batch at index 0, ahead of existing messages and in its own order. No change
		// notification is sent here, so the caller must refresh the list view.
		this.coll.addAll(0, msgList);
	}

	// 清空消息
	public void clearChatMsg() {
		// Empties the caller's list object itself, because the constructor stored the reference
		// rather than a copy.
		this.coll.clear();
	}
	
	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	static class ViewHolder {
		public CircleImageView ivUserHead;
		public TextView tvSendTime;
		public TextView tvContent;
		public ImageView mIvChatImg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ThemeDetail entity = coll.get(position);
		 // A fresh row is inflated on every call and convertView is not reused, since the left or
		 // right layout depends on each message's sender.
		 final ViewHolder holder = new ViewHolder();
		
		if (entity.getSender()!=2) {
			convertView = mInflater.inflate(
					R.layout.chatting_item_msg_text_right, null);
		} else{
			convertView = mInflater.inflate(
					R.layout.chatting_item_msg_text_left, null);
		}
		holder.ivUserHead = (CircleImageView) convertView
				.findViewById(R.id.iv_userhead);
		holder.tvSendTime = (TextView) convertView
				.findViewById(R.id.tv_sendtime);
		holder.tvContent = (TextView) convertView
				.findViewById(R.id.tv_chatcontent);
		holder.mIvChatImg = (ImageView) convertView
				.findViewById(R.id.iv_chat_img);

		// Gives the image view a provisional size of 100 by 200 pixels before any bitmap arrives.
		// The load listener below replaces it once the real image size is known.
		android.view.ViewGroup.LayoutParams params = holder.mIvChatImg.getLayoutParams();      
		params.height = 200;
		params.width =100;
		
		holder.tvSendTime.setText(entity.getDetailDateStr());
		holder.tvContent.setText(entity.getText());
		
		// 显示头像  如果是本人  就显示本人传的头像  不然的话  就是显示医生传的头像
		if (entity.getSender()==1) {
			if(this.uSex == 1){
				ImageLoader.getInstance().displayImage(entity.getUserAvatar(), holder.ivUserHead, userManOptions);
			}else{
				ImageLoader.getInstance().displayImage(entity.getUserAvatar(), holder.ivUserHead, userWomanOptions);
			}
		}
		// Senders other than 1 and 2 get no avatar load, so their head view keeps its layout
		// default.
		if (entity.getSender()==2 ) {
			if(this.dSex == 1){
				ImageLoader.getInstance().displayImage(entity.getDoctorAvatar(), holder.ivUserHead, doctorManOptions);
			}else{
				ImageLoader.getInstance().displayImage(entity.getDoctorAvatar(), holder.ivUserHead, doctorWomanOptions);
			}
		}
		
		// 如果是文本信息
		if (entity.getContentType()==1) {
			// Content types other than 1 and 2 change neither view, leaving both visibilities as
			// the inflated layout sets them.
			holder.mIvChatImg.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
		// 如果是图片信息
		if (entity.getContentType()==2) {
			holder.mIvChatImg.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.GONE);
			// For image messages the text field holds the image URL. It is both loaded here and
			// passed on when the image is tapped.
			ImageLoader.getInstance().displayImage(
					entity.getText(), holder.mIvChatImg,chatImageOptions,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							
						}
						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							
						}
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							LogUtil.i("width"+loadedImage.getWidth());
							LogUtil.i("height"+loadedImage.getHeight());
							LogUtil.i("width/height"+(loadedImage.getHeight()/loadedImage.getWidth()));
							ViewGroup.LayoutParams params = holder.mIvChatImg.getLayoutParams();
							// Integer division makes height/width less than 1 exactly when height
							// < width. A 600-wide, 300-high image gives 0, so its height becomes
							// 140dp and its width 140*600/300 = 280dp. A 300-wide, 600-high image
							// gives 2, so its width becomes 140dp and its height 280dp. A square
							// image takes the else branch and becomes 140 by 140dp.
							if((loadedImage.getHeight()/loadedImage.getWidth())<1){
								params.height = (int) ViewUtils.convertDpToPixel(140, context);
								int width = 140*loadedImage.getWidth()/loadedImage.getHeight();	
								params.width = (int) ViewUtils.convertDpToPixel(width, context);
						     }else{
						    	 params.width = (int) ViewUtils.convertDpToPixel(140, context);
						    	 int height = 140*loadedImage.getHeight()/loadedImage.getWidth();
						    	 params.height = (int) ViewUtils.convertDpToPixel(height, context);
						     }
							holder.mIvChatImg.setLayoutParams(params);
						}
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {	
						}
			});
			
			holder.mIvChatImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ChatImageShow.class);
					// The URL travels under the extra key imageUrl.
					intent.putExtra("imageUrl", entity.getText());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
