/*
 * Compound view inflated from item_kd, with three number labels over a seek bar. Every progress
 * change, whether from a drag or from setProgress, goes to the ProgressChangeListener together
 * with the flag string stored on this view. Labels, range, thumb and enabled state are each set
 * through their own setter.
 */
package com.dornevio.customer.pec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

/**
 * 计数展示类
 *
 *
 */

public class KDView extends LinearLayout implements SeekBar.OnSeekBarChangeListener{

    private static final String TAG = KDView.class.getSimpleName();

    private TextView tv_num1, tv_num2, tv_num3;
    private SeekBar sb;
    private String flag;
    private ProgressChangeListener listener;

    /**
     * Constructor for views created in code; it inflates the child views like the XML one.
     */
    public KDView(final Context context) {
        // Null attributes route this through the same inflation as the XML constructor.
        super(context, null);
        init(context);
    }

    public KDView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kd, this, true);
        tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
        tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
        tv_num3 = (TextView) view.findViewById(R.id.tv_num3);
        sb = (SeekBar) view.findViewById(R.id.seek);
        sb.setOnSeekBarChangeListener(this);
        // No listener is attached yet, so this reset to 0 reports nothing.
        sb.setProgress(0);
    }
    
    public void setValues(String[] values){
        // Arrays of any other length are ignored and the labels keep their text. A null entry is
        // shown as "null" because of the string concatenation.
        if(values.length == 3){
            tv_num1.setText(values[0] + "");
            tv_num2.setText(values[1] + "");
            tv_num3.setText(values[2] + "");
        }
    }
    
    public void setProgress(int progress){
        sb.setProgress(progress);
    }
    
    @SuppressWarnings("deprecation")
    public void changeSeekThumb(int drawableId){
        // Resources.getDrawable(int) is deprecated, hence the suppression.
        sb.setThumb(getResources().getDrawable(drawableId));
    }
    
    public void setMax(int max){
        sb.setMax(max);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic changes reach the listener as well.
        if(listener != null){
            listener.onProgressChanged(progress,flag);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }
    
    public void setProgressChangeListener(ProgressChangeListener callback){
        this.listener = callback;
    }
    
    public interface ProgressChangeListener{
        void onProgressChanged(int progress, String flag);
    }

    /**
     * Until this is set, the listener receives a null flag.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }
    
    /**
     * Only the seek bar is disabled, and the labels are left as they are.
     */
    public void setEnable(boolean enable){
        sb.setEnabled(enable);
    }
    
}
