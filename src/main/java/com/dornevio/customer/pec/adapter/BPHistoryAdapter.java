/*
 * Shows blood-pressure records in rows of bp_history_child. Each row splits the creation time into
 * its date and time parts and prints systolic/diastolic followed by heart rate.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.SingleTypeAdapter;
import com.dornevio.customer.pec.bean.BP;

import java.util.List;

public class BPHistoryAdapter extends SingleTypeAdapter<BP> {
	private List<BP> bps;

	public BPHistoryAdapter(Context context, List<BP> bps) {
		super(context, R.layout.bp_history_child);
		this.bps = bps;
	}

	@Override
	protected int[] getChildViewIds() {
		// The order of this array fixes the indexes that update passes to textView(0) through
		// textView(3).
		return new int[] { R.id.tv_date_h, R.id.tv_time_d, R.id.tv_shoushu,
				R.id.tv_h };
	}

	@Override
	protected void update(int position, BP item) {

		// Expects a space between the date and time parts. A string with no space has no index 1,
		// so the next line throws.
		textView(0).setText(item.getCreateTimeStr().split(" ")[0]);
		textView(1).setText(item.getCreateTimeStr().split(" ")[1]);
		textView(2).setText(item.getSystolic()+"/"+item.getDiastolic());
		textView(3).setText(item.getHeartrate()+"");
	}

}
