package com.dornevio.customer.pec.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据高度变化判断软键盘弹出(变矮)或收起(变高)
 */
public class InputMethodLayout extends LinearLayout {

	private onSizeChangedListener listener;

	public interface onSizeChangedListener {
		void onChanged(boolean showKeyboard);
	}

	public InputMethodLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null || oldh == 0) {
			return;
		}
		if (h < oldh) {
			listener.onChanged(true);
		} else if (h > oldh) {
			listener.onChanged(false);
		}
	}
}
