package com.dornevio.customer.pec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

/**
 * Prompt dialog with a title, a message and up to two buttons; a button stays hidden until it is
 * set. A button click only runs its listener; callers dismiss the dialog themselves.
 */
public class MyWindow extends Dialog {

	private TextView tv_title;
	private TextView tv_message;
	private Button btn_negative;
	private Button btn_positive;

	public MyWindow(Context context) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_window);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_message = (TextView) findViewById(R.id.tv_message);
		btn_negative = (Button) findViewById(R.id.btn_negative);
		btn_positive = (Button) findViewById(R.id.btn_positive);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		btn_negative.setText(text);
		btn_negative.setOnClickListener(listener);
		btn_negative.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		btn_positive.setText(text);
		btn_positive.setOnClickListener(listener);
		btn_positive.setVisibility(View.VISIBLE);
	}

	/**
	 * A loading dialog with a spinner and the message; it is returned not yet shown.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tv_loading_msg = (TextView) v.findViewById(R.id.tv_loading_msg);
		tv_loading_msg.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}
}
