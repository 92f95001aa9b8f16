/*
 * Binds NewsInfoBean entries into a news list. Entries whose channel name equals the featured
 * label get a header layout, and the rest get an ordinary list-item layout. Each row shows the
 * title, the channel name and an image loaded from the entry's logo URL through Universal Image
 * Loader. updateListView swaps in a new list and asks the view to rebind.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.NewsInfoBean;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 健康资讯list adapter
 * 
 *
 */
public class HealthInfoAdapter extends MySimpleAdapter<NewsInfoBean> {

	private List<NewsInfoBean> list = null;
	private Context context;
	/**
	 * Must be assigned by the caller before rows are bound, since getView calls displayImage on it
	 * for every row.
	 */
	public ImageLoader imageLoader;
	ViewHolder viewHolder;
	
	public HealthInfoAdapter(Context context, List<NewsInfoBean> list) {
		this.context = context;
		this.list = list;
		setItems(list);
	}

	/**
	 * Replaces only this adapter's own reference; getCount, getItem and getView read the new list
	 * after notifyDataSetChanged.
	 */
	public void updateListView(List<NewsInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		// getChannelName must not return null, since equals is called on it to pick the layout.
		String type = list.get(position).getChannelName();
		String title = list.get(position).getTitle();
		
		Log.i("test", "this.list.size()="+list.size()+" position="+position+" title="+title);
		// Every call inflates a fresh layout for the chosen type, so the view passed in is not
		// reused and a row can switch layouts without keeping old children.
		if(type.equals("精选")){
			viewHolder = new ViewHolder();
			
			converView = LayoutInflater.from(context).inflate(R.layout.info_header_view, null);
			viewHolder.imgInfo = (ImageView) converView.findViewById(R.id.imag_info);
			viewHolder.titleInfo = (TextView) converView.findViewById(R.id.info_context);
			viewHolder.typeInfo = (TextView) converView.findViewById(R.id.img_label);
			converView.setTag(viewHolder);
			viewHolder = (ViewHolder) converView.getTag();
		}else{
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.info_list_item, null);
			viewHolder.imgInfo = (ImageView) converView.findViewById(R.id.info_list_img);
			viewHolder.titleInfo = (TextView) converView.findViewById(R.id.info_list_text);
			viewHolder.typeInfo = (TextView) converView.findViewById(R.id.info_list_type);
			converView.setTag(viewHolder);
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.titleInfo.setText(list.get(position).getTitle());
		viewHolder.typeInfo.setText(type);
		
		String url = list.get(position).getLogo();
		
		LogUtil.i("test", url);
		
		imageLoader.displayImage(url, viewHolder.imgInfo);
		
		return converView;
	}

	/**
	 * viewholder
	 */
	private static class ViewHolder {
		private ImageView imgInfo;
		private TextView titleInfo;
		private TextView typeInfo;
	}

}
