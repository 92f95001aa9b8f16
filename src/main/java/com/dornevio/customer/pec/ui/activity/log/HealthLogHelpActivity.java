/*
 * Shows a static guide made of nine FloatImageText entries. getData applies the same steps to each
 * entry: a string resource, a shared color, a text size converted from 20 dp, and a numbered
 * drawable placed at offset 0,0. setListener registers the activity as the return button's click
 * listener, and onKeyEv finishes the screen when that button is pressed.
 */
package com.dornevio.customer.pec.ui.activity.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.common.DisplayUtil;
import com.dornevio.customer.pec.view.FloatImageText;

/**
 * 定量填写指导
 * 
 */

public class HealthLogHelpActivity extends BaseActivity{

	private TextView txt_title;
	private ImageView btn_return;
	private FloatImageText tv_help1;
	private FloatImageText tv_help2;
	private FloatImageText tv_help3;
	private FloatImageText tv_help4;
	private FloatImageText tv_help5;
	private FloatImageText tv_help6;
	private FloatImageText tv_help7;
	private FloatImageText tv_help8;
	private FloatImageText tv_help9;
	
	/**
	 * The nine views must be looked up here before getData uses them, or the setters there would
	 * be called on null fields.
	 */
	@Override
	protected void findViews() {
		tv_help1 = (FloatImageText)getView(R.id.tv_help1);
		tv_help2 = (FloatImageText)getView(R.id.tv_help2);
		tv_help3 = (FloatImageText)getView(R.id.tv_help3);
		tv_help4 = (FloatImageText)getView(R.id.tv_help4);
		tv_help5 = (FloatImageText)getView(R.id.tv_help5);
		tv_help6 = (FloatImageText)getView(R.id.tv_help6);
		tv_help7 = (FloatImageText)getView(R.id.tv_help7);
		tv_help8 = (FloatImageText)getView(R.id.tv_help8);
		tv_help9 = (FloatImageText)getView(R.id.tv_help9);
		btn_return = (ImageView)getView(R.id.btn_return);
		
		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("填写指导");
	}

	@Override
	protected void setListener() {
		// Clicks are routed through the activity itself and handled in onKeyEv.
		btn_return.setOnClickListener(this);
	}
	
	/**
	 * Entries are filled in order 1 to 9; each pairs string tv_helpN with the drawable named for
	 * the same number.
	 */
	@Override
	protected void getData() {
		
		tv_help1.setText(getResources().getString(R.string.tv_help1));
		tv_help1.setTextColor(getResources().getColor(R.color.introducte_color));
		// dip2px turns 20 dp into a pixel count for the screen density, and that pixel value is
		// what setTextSize receives.
		tv_help1.setTextSize(DisplayUtil.dip2px(this,20));
		// Each drawable is decoded into a new Bitmap at the resource's own size; bm is simply
		// reused as a holder for the next entry.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.one);
		// Both offsets are 0, so each picture is anchored at the view's top-left origin before the
		// text flows around it.
		tv_help1.setImageBitmap(bm, 0, 0);
		
		tv_help2.setText(getResources().getString(R.string.tv_help2));
		tv_help2.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help2.setTextSize(DisplayUtil.dip2px(this,20));
		// Same pattern as entry 1; only the string, the drawable and the target view change.
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.two);
		tv_help2.setImageBitmap(bm, 0, 0);
		
		tv_help3.setText(getResources().getString(R.string.tv_help3));
		tv_help3.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help3.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.three);
		tv_help3.setImageBitmap(bm, 0, 0);
		
		tv_help4.setText(getResources().getString(R.string.tv_help4));
		tv_help4.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help4.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.four);
		tv_help4.setImageBitmap(bm, 0, 0);
		
		tv_help5.setText(getResources().getString(R.string.tv_help5));
		tv_help5.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help5.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.five);
		tv_help5.setImageBitmap(bm, 0, 0);
		
		tv_help6.setText(getResources().getString(R.string.tv_help6));
		tv_help6.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help6.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.six);
		tv_help6.setImageBitmap(bm, 0, 0);
		
		tv_help7.setText(getResources().getString(R.string.tv_help7));
		tv_help7.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help7.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.seven);
		tv_help7.setImageBitmap(bm, 0, 0);
		
		tv_help8.setText(getResources().getString(R.string.tv_help8));
		tv_help8.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help8.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.eight);
		tv_help8.setImageBitmap(bm, 0, 0);
		
		tv_help9.setText(getResources().getString(R.string.tv_help9));
		tv_help9.setTextColor(getResources().getColor(R.color.introducte_color));
		tv_help9.setTextSize(DisplayUtil.dip2px(this,20));
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.nine);
		tv_help9.setImageBitmap(bm, 0, 0);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_health_log_help;
	}

	@Override
	public void onKeyEv(View v) {
		// Only the return button is handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;

		default:
			break;
		}
	}
	
}
