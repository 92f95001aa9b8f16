/*
 * Base for the list-choice dialogs. The constructor stores the string array and inflates one
 * shared layout with a title, a list, OK and Cancel buttons and a right-hand text view. Subclasses
 * then attach their own adapter to mListView. A click on the OK button or the right-hand text
 * takes the OK path, which closes the dialog and then notifies the registered DialogInterface
 * listener. Cancel only closes it.
 */
package com.dornevio.customer.pec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

public abstract class AbstractChoickDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TextView tv_right;
	protected Context mContext;
	protected String[] mList;
	protected View mRootView;
	protected ListView mListView;
	protected ScrollView mScrollView;
	protected Button mButtonOK;
	protected Button mButtonCancel;
	protected TextView mTVTitle;
	protected DialogInterface.OnClickListener mOkClickListener;
	protected View mParentView;
	protected OnMyClickListener myClickListener;

	public AbstractChoickDialog(Context context, String[] list) {
		super(context);
		this.mContext = context;
		this.mList = list;
		// initView runs from this constructor, so any subclass override runs before that
		// subclass's own field assignments. The subclasses here attach their adapters only after
		// super returns.
		initView(mContext);
	}

	protected void initView(Context mContext2) {
		// This must come before setContentView, because the platform rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popwindow_listview_layout);
		mRootView = findViewById(R.id.rootView);
		// The ARGB value has a zero alpha byte, so this background and the window background set
		// below draw nothing visible.
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
		mTVTitle = (TextView) findViewById(R.id.tvTitle);
		mButtonOK = (Button) findViewById(R.id.btnOK);
		mButtonOK.setOnClickListener(this);
		mButtonCancel = (Button) findViewById(R.id.btnCancel);
		mButtonCancel.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView);

		Window dialogWindow = this.getWindow();
		dialogWindow.getAttributes();
		ColorDrawable dw = new ColorDrawable(0x00FF00);
		dialogWindow.setBackgroundDrawable(dw);
	}

	public void setRightGone() {
		tv_right.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTVTitle.setText(title);
	}

	/**
	 * 设置OK按钮的点击事件
	 * 
	 * @param onClickListener
	 */
	public void setOnOKButtonListener(DialogInterface.OnClickListener onClickListener) {
		mOkClickListener = onClickListener;
	}

	public void setOnMyClickListener(OnMyClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			Log.i("bobo", "tv_right");
			onButtonOK();
			break;
		case R.id.btnOK:
			onButtonOK();
			break;
		case R.id.btnCancel:
			onButtonCancel();
			break;
		}
	}

	/**
	 * The dialog is dismissed before the callback, so the listener runs with the dialog already
	 * closed. The which argument is always 0, whichever view was clicked.
	 */
	protected void onButtonOK() {
		dismiss();
		if (mOkClickListener != null) {
			mOkClickListener.onClick(this, 0);
		}
	}

	protected void onButtonCancel() {
		dismiss();
	}

	public interface OnMyClickListener {
		// 按钮点击后的信号
		public void onMyClick();
	}
}
