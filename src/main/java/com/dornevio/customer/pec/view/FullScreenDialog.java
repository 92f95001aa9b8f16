/*
 * Dialog that shows one drawable resource full screen. Its content is inflated in onStart on the
 * first show only. Tapping the image calls the OnConfirmListener's finish when a listener is set.
 */
package com.dornevio.customer.pec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dornevio.customer.pec.R;

/**
 * 类名：FullScreenDialog 功能：显示全屏图片的dialog
 *
 *
 */

public class FullScreenDialog extends Dialog {

    private Context mContext;
    private View mRoot;
    private int resId;

    public FullScreenDialog(Context context) {
        this(context, R.style.Dialog_Fullscreen);
    }

    public FullScreenDialog(Context context, int theme) {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
    }

    /**
     * Sets the image up front. With the other constructors resId stays 0 until setResId is called.
     */
    public FullScreenDialog(Context context, int theme,int resId) {
        super(context, theme);
        mContext = context;
        this.resId = resId;
    }

    /**
     * Must be called before the first show, because onStart builds the view once and does not
     * reapply a later id.
     */
    public void setResId(int resId){
        this.resId = resId;
    }

    /**
     * 初始化dialog的view
     *
     * @return
     */
    private View getView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_fullscreen, null);
        ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
        iv_image.setImageResource(resId);
        iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing, and the dialog never dismisses itself here.
                if (mListener != null) {
                    mListener.finish();
                }
            }
        });
        return v;
    }

    private OnConfirmListener mListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps inflation to one time, so showing the dialog again reuses the same
        // view and image.
        if (mRoot == null) {
            mRoot = getView();
            setContentView(mRoot);
        }

    }

    public interface OnConfirmListener {
        void finish();
    }

}
