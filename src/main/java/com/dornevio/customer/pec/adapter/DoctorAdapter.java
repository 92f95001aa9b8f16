/*
 * Binds doctor records into recycled list rows showing an avatar, star rating, title, department,
 * specialty, and answer and comment counts. Display options are built once in the constructor and
 * shared by every image request. Universal Image Loader fetches each avatar, and its loading
 * callbacks resize the avatar view as the load starts, fails or completes. The star rating and the
 * title code are turned into a drawable and a label with switches. The two counts are rendered as
 * colored HTML.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.image.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DoctorAdapter extends MySimpleAdapter<Doctor> {

	private Context							context;
	private DisplayImageOptions				options;

	public DoctorAdapter(Context context, List<Doctor> warns) {
		this.context = context;
		setItems(warns);

		// The default avatar covers the loading, empty-URI and failure states. Results are cached
		// in memory and on disk, and EXIF orientation is taken into account.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avart_1).showImageForEmptyUri(R.drawable.default_avart_1)
				.showImageOnFail(R.drawable.default_avart_1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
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
			convertView = View.inflate(context, R.layout.doctor_item, null);
			holder = new ViewHolder();
			holder.iv_fav = (ImageView) convertView.findViewById(R.id.iv_fav);
			holder.iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
			holder.tv_fav_name = (TextView) convertView.findViewById(R.id.tv_fav_name);
			holder.tv_fav_2 = (TextView) convertView.findViewById(R.id.tv_fav_2);
			holder.tv_fav_1 = (TextView) convertView.findViewById(R.id.tv_fav_1);
			holder.tv_fav_yiyuan = (TextView) convertView.findViewById(R.id.tv_fav_yiyuan);
			holder.tv_jieda = (TextView) convertView.findViewById(R.id.tv_jieda);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Doctor doctor = items.get(position);

		// The anonymous listener below needs a final reference to this row's holder.
		final ViewHolder finalHolder = holder;

		ImageLoader.getInstance().displayImage(doctor.getDoctorAvatar(), holder.iv_fav, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				float cons[] = BitmapUtils.getBitmapConfiguration(loadedImage, finalHolder.iv_fav, 3.0f);
				// The first two values from BitmapUtils.getBitmapConfiguration are used as the
				// view's width and height. They are cast from float, so fractions are dropped. The
				// layout params are RelativeLayout ones, so the avatar's parent must be a
				// RelativeLayout.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) cons[0], (int) cons[1]);
				finalHolder.iv_fav.setLayoutParams(layoutParams);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				// A square of one third of the first value from getScreenSize. For example, 1080
				// gives 360 by 360. This sizing is applied both here on failure and below when
				// loading starts.
				int cons = ActivityUtils.getScreenSize()[0] / 3;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cons, cons);
				finalHolder.iv_fav.setLayoutParams(layoutParams);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				int cons = ActivityUtils.getScreenSize()[0] / 3;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cons, cons);
				finalHolder.iv_fav.setLayoutParams(layoutParams);
			}
		});

		if (TextUtils.isEmpty(doctor.getStarLevel())) {
			holder.iv_star.setImageResource(R.drawable.no_star);
		} else {
			// The string is parsed as a float and rounded, so "3.6" gives 4 and a four-star image.
			// A value that does not parse throws NumberFormatException. A rounded value outside 0
			// to 5 matches no case, so the recycled view keeps its previous star image.
			switch (Math.round(Float.parseFloat(doctor.getStarLevel()))) {
			case 0:
				holder.iv_star.setImageResource(R.drawable.no_star);
				break;
			case 1:
				holder.iv_star.setImageResource(R.drawable.one_star);
				break;
			case 2:
				holder.iv_star.setImageResource(R.drawable.two_star);
				break;
			case 3:
				holder.iv_star.setImageResource(R.drawable.three_star);
				break;
			case 4:
				holder.iv_star.setImageResource(R.drawable.four_star);
				break;
			case 5:
				holder.iv_star.setImageResource(R.drawable.five_star);
				break;
			}
		}

		holder.tv_fav_name.setText(doctor.getDoctorName());
		holder.tv_fav_1.setText(doctor.getDepartmentName());
		holder.tv_fav_yiyuan.setText(doctor.getSpecialty());

		// Codes 1 to 4 each map to a fixed label. Code 5 and every other value clear the text so
		// that a recycled row shows no stale label.
		switch (doctor.getTitle()) {
		case 1:
			holder.tv_fav_2.setText("住院医师");
			break;
		case 2:
			holder.tv_fav_2.setText("主治医师");
			break;
		case 3:
			holder.tv_fav_2.setText("副主任医师");
			break;
		case 4:
			holder.tv_fav_2.setText("主任医师");
			break;
		case 5:
			holder.tv_fav_2.setText("");
			break;
		default:
			holder.tv_fav_2.setText("");
			break;
		}

		// The count is drawn in red, followed by a fixed gray label. Html.fromHtml turns the font
		// tags into colored spans.
		String htmlStr_jieda = "<font color=\"#FF0000\">" + doctor.getSolveProblemSum() + "</font><font color=\"#808080\">解答</font>";

		String htmlStr_comment = "<font color=\"#FF0000\">" + doctor.getEvaluateSum() + "</font><font color=\"#808080\">评论</font>";

		holder.tv_jieda.setText(Html.fromHtml(htmlStr_jieda));
		holder.tv_comment.setText(Html.fromHtml(htmlStr_comment));

		return convertView;
	}

	private static class ViewHolder {
		ImageView	iv_fav;
		ImageView	iv_star;
		TextView	tv_fav_name;
		TextView	tv_fav_1;
		TextView	tv_fav_2;
		TextView	tv_fav_yiyuan;
		TextView	tv_jieda;
		TextView	tv_comment;
	}
}
