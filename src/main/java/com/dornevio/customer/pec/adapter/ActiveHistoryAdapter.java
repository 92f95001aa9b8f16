/*
 * Fills list rows with activity records. Each row shows a date, a step count, a distance with two
 * decimals and an energy figure, and row views are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.Active;

import java.text.DecimalFormat;
import java.util.List;

public class ActiveHistoryAdapter extends MySimpleAdapter<Active> {
	private List<Active> actives;
	private Context context;

	/**
	 * The same list object is stored here and handed to the base class, so the count and items
	 * read below match what the base holds.
	 */
	public ActiveHistoryAdapter(Context context, List<Active> actives) {
		this.actives = actives;
		this.context = context;
		this.setItems(actives);
	}

	@Override
	public int getCount() {
		return actives.size();
	}

	@Override
	public Object getItem(int position) {
		return actives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.active_history_child,
					null);
			holder = new ViewHolder();
			holder.tv_time_d = (TextView) convertView
					.findViewById(R.id.tv_time_d);
			holder.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
			holder.tv_way = (TextView) convertView.findViewById(R.id.tv_way);
			holder.tv_h = (TextView) convertView.findViewById(R.id.tv_h);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Active active = actives.get(position);

		try {
			// Keeps only the first ten characters of the creation time. A null or shorter string
			// throws, is caught and logged, and the field keeps its previous text, which may come
			// from a recycled row.
			holder.tv_time_d.setText(active.getCreateTimeStr().substring(0, 10));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pattern ##0.00 always prints two decimals and at least one integer digit, so 3.14159
		// shows as 3.14 and 0.5 as 0.50.
		DecimalFormat fnum = new DecimalFormat("##0.00");
		holder.tv_step.setText(active.getSteps() + "");
		holder.tv_way.setText(fnum.format(active.getDistance()));
		holder.tv_h.setText(active.getEnergyConsumption() + "");
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_time_d, tv_step, tv_way, tv_h;
	}
}
