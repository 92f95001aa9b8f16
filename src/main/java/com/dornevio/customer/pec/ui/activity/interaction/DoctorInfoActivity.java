/*
 * Shows one doctor's profile, taken from the launching Intent, and lets the user add that doctor
 * to their collection. findViews binds the views and builds the avatar options and HTTP client.
 * getData then reads the "doctor" and "fav" extras and calls updateInfo, which fills every view
 * from the Doctor. The fav flag picks which Doctor getters supply the star rating and the answer
 * and comment counts. Clicks are routed by view id through onKeyEv: return finishes, the right
 * icon sends a collect request, and the image opens TextZixunActivity with the same doctor.
 */
package com.dornevio.customer.pec.ui.activity.interaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.image.BitmapUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 医生信息
 */
public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_fav_name, tv_jianjie, tv_shanchang, tv_comment,
			tv_fav_2, tv_fav_1, tv_jieda, tv_fav_yiyuan;
	private ImageView iv_fav, iv_right, iv_star, iv_pic_xizun;
	private DisplayImageOptions options;
	private Doctor doctor;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private CustomHttpClient client;
	/**
	 * Chooses the branch in updateInfo: true parses getStarLevel as a decimal string and shows
	 * getSolveProblemSum and getEvaluateSum; false switches on getStarLevelStr and shows
	 * getAnswerCount and getEvaluateCount.
	 */
	boolean fav;

	@Override
	protected void findViews() {
		TextView tv_title = getView(R.id.txt_title);
		tv_title.setText("医生信息");
		getView(R.id.btn_return).setOnClickListener(this);
		iv_right = getView(R.id.iv_right);
		iv_right.setImageResource(R.drawable.custom_fav);
		iv_right.setOnClickListener(this);

		iv_fav = getView(R.id.iv_fav);
		iv_star = getView(R.id.iv_star);
		tv_fav_name = getView(R.id.tv_fav_name);
		tv_fav_2 = getView(R.id.tv_fav_2);
		tv_fav_1 = getView(R.id.tv_fav_1);
		tv_fav_yiyuan = getView(R.id.tv_fav_yiyuan);
		tv_jieda = getView(R.id.tv_jieda);
		tv_comment = getView(R.id.tv_comment);
		tv_shanchang = getView(R.id.tv_shanchang);
		tv_jianjie = getView(R.id.tv_jianjie);
		iv_pic_xizun = getView(R.id.iv_pic_xizun);
		// Loading, empty URI and failure all show the same default avatar, and loaded images are
		// cached in memory and on disk with EXIF orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avart_1)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.default_avart_1)
				// resource or drawable
				.showImageOnFail(R.drawable.default_avart_1).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// The client is only assigned here, so the collect request in onKeyEv depends on findViews
		// having run first.
		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	@Override
	protected void setListener() {
		iv_pic_xizun.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		if (getIntent() != null) {
			doctor = (Doctor) getIntent().getSerializableExtra("doctor");
			// When the extra is missing, fav defaults to true, so such a launch takes the
			// decimal-string star branch.
			fav = getIntent().getBooleanExtra("fav", true);
			if (fav) {
				hide(iv_right);
			} else {
				hide(iv_right);
			}
			// updateInfo dereferences doctor and the views bound in findViews, so the Intent must
			// carry a Doctor under "doctor" and the views must already be found.
			updateInfo();
		}
	}

	@Override
	protected int loadView() {
		return R.layout.doctor_info;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;

		case R.id.iv_right:
			// 收藏
			String userId = SettingUtils.getSharedPreferences(
					DoctorInfoActivity.this, "userId", "");
			// If no userId is stored, it falls back to an empty string and the request is still
			// sent with it; the doctor is identified by its getUserId value.
			final Request req = new Request(
					"http://api.example/app_engine/collect/addCollect.action")
					.setMethod(HttpMethod.Get)
					.addParam("doctorId", doctor.getUserId())
					.addParam("userId", userId);
			// Runs asynchronously, and both callbacks only show a short toast without changing any
			// view.
			asyncExcutor.execute(client, req, new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {
					ToastUtils.showShort(DoctorInfoActivity.this, "收藏成功");
				}

				@Override
				protected void onFailure(Response res, HttpException e,
						int status) {
					ToastUtils.showShort(DoctorInfoActivity.this, "收藏失败");
				}
			});
			break;
		case R.id.iv_pic_xizun: {
			Bundle bundle = new Bundle();
			// The Doctor is nested in a Bundle stored under the extra "bundle", so
			// TextZixunActivity has to unwrap that Bundle rather than read a top-level "doctor"
			// extra.
			bundle.putSerializable("doctor", doctor);
			Intent intent = new Intent(getApplicationContext(),
					TextZixunActivity.class);
			intent.putExtra("bundle", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
			break;
		}

	}

	private void updateInfo() {
		// Loads the avatar asynchronously, and a null or empty avatar URL shows the default image
		// through showImageForEmptyUri.
		ImageLoader.getInstance().displayImage(doctor.getDoctorAvatar(),
				iv_fav, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// Once the bitmap arrives, iv_fav is resized to width cons[0] and height
						// cons[1]; the new LayoutParams carry no rules or margins, so they replace
						// whatever the layout file gave the view.
						float[] cons = BitmapUtils.getBitmapConfiguration(
								loadedImage, iv_fav, 3);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								(int) cons[0], (int) cons[1]);
						iv_fav.setLayoutParams(layoutParams);
					}
				});
		if (fav) {
			if (TextUtils.isEmpty(doctor.getStarLevel())) {
				iv_star.setImageResource(R.drawable.no_star);
			} else {
				// The star level is rounded to the nearest whole star: "3.6" gives 4 and
				// four_star, and "2.4" gives 2. A non-numeric string makes parseFloat throw
				// NumberFormatException, and a result outside 0–5 leaves iv_star unchanged.
				int star = Math.round(Float.parseFloat(doctor.getStarLevel()));
				switch (star) {
				case 0:
					iv_star.setImageResource(R.drawable.no_star);
					break;

				case 1:
					iv_star.setImageResource(R.drawable.one_star);
					break;
				case 2:
					iv_star.setImageResource(R.drawable.two_star);
					break;
				case 3:
					iv_star.setImageResource(R.drawable.three_star);
					break;
				case 4:
					iv_star.setImageResource(R.drawable.four_star);
					break;
				case 5:
					iv_star.setImageResource(R.drawable.five_star);
					break;
				}
			}

			tv_fav_name.setText(doctor.getDoctorName());
			tv_fav_1.setText(doctor.getHospitalName());
			tv_fav_yiyuan.setText(doctor.getDepartmentName());
			// Title codes 1 to 5 map to fixed rank labels, and any other code leaves tv_fav_2 with
			// its layout text.
			switch (doctor.getTitle()) {
			case 1:
				tv_fav_2.setText("住院医师");
				break;
			case 2:
				tv_fav_2.setText("主治医师");
				break;
			case 3:
				tv_fav_2.setText("副主任医师");
				break;
			case 4:
				tv_fav_2.setText("主任医师");
				break;
			case 5:
				tv_fav_2.setText("医生");
				break;

			default:
				break;
			}
			String htmlStr_jieda = "<font color=\"#FF0000\">"
					+ doctor.getSolveProblemSum()
					+ "</font><font color=\"#808080\">解答</font>";
			String htmlStr_comment = "<font color=\"#FF0000\">"
					+ doctor.getEvaluateSum()
					+ "</font><font color=\"#808080\">评论</font>";
			// Each count appears as a red number followed by a grey label, e.g. a sum of 12
			// renders as a red "12" then a grey "解答".
			tv_jieda.setText(Html.fromHtml(htmlStr_jieda));
			tv_comment.setText(Html.fromHtml(htmlStr_comment));
		} else {
			// Here the star level is already numeric and is switched on directly with no rounding,
			// and a value outside 0–5 leaves iv_star unchanged.
			switch (doctor.getStarLevelStr()) {
			case 0:
				iv_star.setImageResource(R.drawable.no_star);
				break;

			case 1:
				iv_star.setImageResource(R.drawable.one_star);
				break;
			case 2:
				iv_star.setImageResource(R.drawable.two_star);
				break;
			case 3:
				iv_star.setImageResource(R.drawable.three_star);
				break;
			case 4:
				iv_star.setImageResource(R.drawable.four_star);
				break;
			case 5:
				iv_star.setImageResource(R.drawable.five_star);
				break;
			}

			tv_fav_name.setText(doctor.getDoctorName());
			tv_fav_1.setText(doctor.getHospitalName());
			tv_fav_yiyuan.setText(doctor.getDepartmentName());
			switch (doctor.getTitle()) {
			case 1:
				tv_fav_2.setText("住院医师");
				break;
			case 2:
				tv_fav_2.setText("主治医师");
				break;
			case 3:
				tv_fav_2.setText("副主任医师");
				break;
			case 4:
				tv_fav_2.setText("主任医师");
				break;
			case 5:
				tv_fav_2.setText("医生");
				break;

			default:
				break;
			}
			// Same red-number, grey-label format as the fav branch, filled from getAnswerCount and
			// getEvaluateCount instead.
			String htmlStr_jieda = "<font color=\"#FF0000\">"
					+ doctor.getAnswerCount()
					+ "</font><font color=\"#808080\">解答</font>";
			String htmlStr_comment = "<font color=\"#FF0000\">"
					+ doctor.getEvaluateCount()
					+ "</font><font color=\"#808080\">评论</font>";
			tv_jieda.setText(Html.fromHtml(htmlStr_jieda));
			tv_comment.setText(Html.fromHtml(htmlStr_comment));
		}

		// Specialty and description come from the same getters whichever branch ran.
		tv_shanchang.setText(doctor.getSpecialty());
		tv_jianjie.setText(doctor.getDes());
	}
}
