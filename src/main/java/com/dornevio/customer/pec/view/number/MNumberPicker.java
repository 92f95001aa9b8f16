/*
 * Shows up to four NumberPicker wheels, each limited to one digit 0–9, and reports every user
 * change to a single listener as four separate digits plus the flag given at construction. The
 * constructor chooses from the flag which digit starts at 1, sets up the wheels and hides the
 * higher ones by count. setVal loads an answer into the wheels and syncs the cached digits. The
 * iNp fields are what the listener receives, so they must track the wheels.
 */
package com.dornevio.customer.pec.view.number;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.util.common.DisplayUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;

public class MNumberPicker extends FrameLayout {

	private final String TAG = NumberPicker.class.getSimpleName();
    private NumberPicker mNp1;
    private NumberPicker mNp2;
    private NumberPicker mNp3;
    private NumberPicker mNp4;
    private String FLAG;

    /**
     * FLAG:if  log0000002 then iNp2 default is 1
     * FLAG:if  log0000007 then iNp2 default is 1
     * FLAG:otherwise iNp1 default is 1
     */
    private static String QUESTION_NUM_FLAG1 = "log0000001";
    private static String QUESTION_NUM_FLAG2 = "log0000002";
    private static String QUESTION_NUM_FLAG3 = "log0000003";
    private static String QUESTION_NUM_FLAG4 = "log0000004";
    private static String QUESTION_NUM_FLAG5 = "log0000005";
    private static String QUESTION_NUM_FLAG6 = "log0000006";
    private static String QUESTION_NUM_FLAG7 = "log0000007";
    private static String QUESTION_NUM_FLAG8 = "log0000008";
    private static String QUESTION_NUM_FLAG9 = "log0000009";

    /**
     * Cached digits, one per wheel; ints start at 0, so only the one the constructor sets is 1.
     */
    private int iNp1;
    private int iNp2;
    private int iNp3;
    private int iNp4;

    // ---------------------------------------------------------------------------

    /**
     * 数字滚轮VIEW集合
     *
     * @param count int
     */
    public MNumberPicker(Context context, int count, String flag) {
        super(context);
        // FLAG is passed unchanged to every listener call; only QUESTION_NUM_FLAG2 and
        // QUESTION_NUM_FLAG7 alter behavior here.
        this.FLAG = flag;
        // Throws NullPointerException if flag is null. These defaults seed the digits sent to
        // the listener, and the pickers are set to show them once created.
        if (FLAG.equals(QUESTION_NUM_FLAG2) || FLAG.equals(QUESTION_NUM_FLAG7)) {
            iNp2 = 1;
        } else {
            iNp1 = 1;
        }

        //init View
        inflate(context, R.layout.item_numberic_picker, this);

        //number view1
        mNp1 = (NumberPicker) findViewById(R.id.np_1);
        // Each wheel holds one decimal digit, so any value charToInt returns from a digit
        // character fits.
        mNp1.setMinValue(0);
        mNp1.setMaxValue(9);
        mNp1.setOnValueChangedListener(mOnNumberPickerChangeListener1);
        mNp1.setMinimumHeight(DisplayUtil.dip2px(context, 30));

        //number view2
        mNp2 = (NumberPicker) findViewById(R.id.np_2);
        mNp2.setMinValue(0);
        mNp2.setMaxValue(9);
        mNp2.setOnValueChangedListener(mOnNumberPickerChangeListener2);
        mNp2.setMinimumHeight(DisplayUtil.dip2px(context, 30));

        //number view3
        mNp3 = (NumberPicker) findViewById(R.id.np_3);
        mNp3.setMinValue(0);
        mNp3.setMaxValue(9);
        mNp3.setOnValueChangedListener(mOnNumberPickerChangeListener3);
        mNp3.setMinimumHeight(DisplayUtil.dip2px(context, 30));

        //number view4
        mNp4 = (NumberPicker) findViewById(R.id.np_4);
        mNp4.setMinValue(0);
        mNp4.setMaxValue(9);
        mNp4.setOnValueChangedListener(mOnNumberPickerChangeListener4);
        mNp4.setMinimumHeight(DisplayUtil.dip2px(context, 30));

        // Only these two wheels are set because only iNp1 or iNp2 can be nonzero here; flag
        // log0000002 gives mNp2 = 1 and mNp1 = 0, the state setVal("10") also produces.
        mNp1.setValue(iNp1);
        mNp2.setValue(iNp2);

        // The checks are not chained, but count matches at most one: 3 hides mNp4, 2 also mNp3, 1
        // leaves only mNp1, and any other count shows all four. Hidden wheels keep values and are
        // still reported.
        if (count == 3) {
            mNp4.setVisibility(View.GONE);
        } 
        if (count == 2) {
            mNp4.setVisibility(View.GONE);
            mNp3.setVisibility(View.GONE);
        } 
        if (count == 1) {
            mNp4.setVisibility(View.GONE);
            mNp3.setVisibility(View.GONE);
            mNp2.setVisibility(View.GONE);
        }

    }

    /**
     * A non-digit such as '-' makes Integer.parseInt throw NumberFormatException, which setVal
     * does not catch.
     */
    private int charToInt(char c) {
    	String sC = String.valueOf(c);
        return Integer.parseInt(sC);
    }
    
    /**
     * 设置答案
     */
    public void setVal(String values) {
    	// Digits are right-aligned, so "25" sets mNp2 to 2 and mNp1 to 5, and "5" clears a default
    	// tens digit. Lengths other than 1–4 are ignored, and null throws. NumberPicker.setValue
    	// does not fire the change listener, so the iNp fields are copied from the pickers afterwards.
    	char c[] = values.toCharArray();
    	switch (values.length()) {
		case 1:
			mNp2.setValue(0);
			mNp1.setValue(charToInt(c[0]));
			break;
		case 2:
			mNp2.setValue(charToInt(c[0]));
			mNp1.setValue(charToInt(c[1]));
			break;
		case 3:
			mNp3.setValue(charToInt(c[0]));
			mNp2.setValue(charToInt(c[1]));
			mNp1.setValue(charToInt(c[2]));
			break;

		case 4:
			mNp4.setValue(charToInt(c[0]));
			mNp3.setValue(charToInt(c[1]));
			mNp2.setValue(charToInt(c[2]));
			mNp1.setValue(charToInt(c[3]));
			break;
		default:
			break;
		}
		// Wheels a case does not touch keep old values, so "25" after "1234" leaves mNp3 at 2 and
		// mNp4 at 1, and those are cached too.
		iNp1 = mNp1.getValue();
		iNp2 = mNp2.getValue();
		iNp3 = mNp3.getValue();
		iNp4 = mNp4.getValue();
    }
    
    /**
     * 设置不可点击
     */
    public void setDisEnable() {
    	// Hidden wheels are disabled as well.
    	mNp1.setEnabled(false);
    	mNp2.setEnabled(false);
    	mNp3.setEnabled(false);
    	mNp4.setEnabled(false);
    }

    /**
     * Each wheel's listener updates only its own digit before notifying, so the callback carries
     * current values of all four; this one also logs the flag at error level.
     */
    private NumberPicker.OnValueChangeListener mOnNumberPickerChangeListener1 = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            iNp1 = newVal;
            LogUtil.e(TAG, "flag:" + FLAG);
            onNumberChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnNumberPickerChangeListener2 = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            iNp2 = newVal;
            onNumberChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnNumberPickerChangeListener3 = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            iNp3 = newVal;
            onNumberChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnNumberPickerChangeListener4 = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            iNp4 = newVal;
            onNumberChanged();
        }
    };


    /**
     * Callback interface for the number picker updates.
     */
    public interface OnNumberChangedListener {
        //数字改变监听
        void onNumberChanged(MNumberPicker mNumberPicker, int strNP1, int strNP2, int strNP3, int strNP4, String FLAG);
    }

    private OnNumberChangedListener onNumberChangedListener;

    /**
     * Changes made before a listener is set are not replayed.
     */
    private void onNumberChanged() {
        if (onNumberChangedListener != null) {
            onNumberChangedListener.onNumberChanged(this, iNp1, iNp2, iNp3, iNp4,FLAG);
        }
    }

    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        this.onNumberChangedListener = onNumberChangedListener;
    }

}
