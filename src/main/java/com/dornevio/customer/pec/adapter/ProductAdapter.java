package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.selfcheck.Product;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐产品适配器: 每行显示产品图片和名称.
 */
public class ProductAdapter extends MySimpleAdapter<Product> {

	private Context context;
	private List<Product> list;
	private DisplayImageOptions options;

	public ProductAdapter(Context context, List<Product> list) {
		this.context = context;
		this.list = list;
		setItems(list);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_logo)
				.showImageForEmptyUri(R.drawable.image_error)
				.showImageOnFail(R.drawable.image_error)
				.cacheInMemory(true).cacheOnDisk(true).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.product_item, null);
			holder = new ViewHolder();
			holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Product item = list.get(position);
		holder.tv_product_name.setText(item.getMpName());
		ImageLoader.getInstance().displayImage(item.getBigImagPath(), holder.iv_product, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_product;
		TextView tv_product_name;
	}

}
