/*
 * Lists sleep records, one row per record, showing the record's date, the sum of deep and ordinary
 * sleep divided by 60, and that sum as a percentage of deep sleep plus sleep plus awake time.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Sleep;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SleepHistoryAdapter extends MySimpleAdapter<Sleep>{
	
	/**
	 * The same list handed to setItems; every method here reads this field rather than the base
	 * class's copy.
	 */
	private List<Sleep> sleeps;
	private Context context;
	
	public SleepHistoryAdapter(Context context,List<Sleep> sleeps){
		this.sleeps = sleeps;
		this.context = context;
		setItems(sleeps);
	}
	@Override
	public int getCount() {
		return sleeps.size();
	}

	@Override
	public Object getItem(int position) {
		return sleeps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.sleep_history_child, null);
			holder = new ViewHolder();
			holder.tv_time_d = (TextView) convertView.findViewById(R.id.tv_time_d);
			holder.tv_h_danwei = (TextView) convertView.findViewById(R.id.tv_h_danwei);
			holder.tv_sleep_xiaolv = (TextView) convertView.findViewById(R.id.tv_sleep_xiaolv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Sleep item = sleeps.get(position);
		try {
			// Keeps the first ten characters of the creation time. A null or shorter string
			// throws, the trace is printed, and the view keeps whatever text its recycled holder
			// last had.
			holder.tv_time_d.setText(item.getCreateTimeStr().substring(0, 10));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, deep 90 plus sleep 60 gives 150, and 150 / 60 becomes 2.50 at scale 2,
		// which fix formats as "2.5".
		holder.tv_h_danwei.setText(fix(item.getDeepSleep()+item.getSleep(),60)+"");
		// The divisor is the sum of all three values. If all three are zero, the ratio is shown
		// as 0.
		String ret = item.getDeepSleep()+item.getSleep()+item.getAwake() == 0 ? "0" : fix(item.getDeepSleep()+item.getSleep(),item.getDeepSleep()+item.getSleep()+item.getAwake());
		// Continuing the example with awake 30: 150 / 180 rounds to 0.83, and moving the point two
		// places gives 83, shown as "83.0%".
		double d = new BigDecimal(ret).movePointRight(2).doubleValue();
		holder.tv_sleep_xiaolv.setText(d+"%");
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_time_d,tv_h_danwei,tv_sleep_xiaolv;
	}
	/**
	 * Divides at scale 2 with rounding mode 4 (ROUND_HALF_UP), so 1 / 3 becomes 0.33 and 2 / 3
	 * becomes 0.67. The DecimalFormat then drops trailing zeros and adds thousands separators. A
	 * zero divisor throws ArithmeticException.
	 */
	private static String fix(Object r1, Object r2) {
		String ret = null;
		BigDecimal one = new BigDecimal(String.valueOf(r1));
		BigDecimal two = new BigDecimal(String.valueOf(r2));
		BigDecimal three = one.divide(two, 2, 4);
		DecimalFormat decimalFormat = new DecimalFormat("###,###.###");
		ret = decimalFormat.format(Double.valueOf(three.toString()))+"";
		return ret;
  }
}
