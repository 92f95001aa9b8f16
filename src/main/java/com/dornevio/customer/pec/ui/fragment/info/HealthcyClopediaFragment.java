/*
 * Shows a fixed list of titles from a string-array resource and, when one of the first five rows
 * is tapped, opens ClopediaAnswerActivity for that row. The title is read from the tapped row's
 * own clopedia_title view, trimmed, and sent as the "clopediaStr" extra. Taps on rows from
 * position five onward start nothing.
 */
package com.dornevio.customer.pec.ui.fragment.info;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.fragment.answers.ClopediaAnswerActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;

public class HealthcyClopediaFragment extends BaseFragment {
	private ListView lv_clopedia;
	private TextView clopedia_title;
	/**
	 * Holds the trimmed title of the most recently tapped row among the first five.
	 */
	private String clopediaStr;

	@Override
	protected void findViews(View view) {
		lv_clopedia = (ListView) view.findViewById(R.id.lv_clopedia);
		// Each array entry is rendered with the clopedia_item layout, and the click handler looks
		// up clopedia_title inside the tapped row view.
		ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(
				getActivity(), R.array.value, R.layout.clopedia_item);
		lv_clopedia.setAdapter(list);
		lv_clopedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clopedia_title = (TextView) view.findViewById(R.id.clopedia_title);
				// Cases 0 to 4 run identical code, so each of those rows sends its own title; for
				// example, tapping position 2 sends the third row's text.
				switch (position) {
				case 0:
					clopediaStr = clopedia_title.getText().toString().trim();
					 startActivity(new Intent(getActivity(), ClopediaAnswerActivity.class).putExtra("clopediaStr", clopediaStr));

					break;
				case 1:
					clopediaStr = clopedia_title.getText().toString().trim();
					 startActivity(new Intent(getActivity(), ClopediaAnswerActivity.class).putExtra("clopediaStr", clopediaStr));

					break;
				case 2:
					clopediaStr = clopedia_title.getText().toString().trim();
					 startActivity(new Intent(getActivity(), ClopediaAnswerActivity.class).putExtra("clopediaStr", clopediaStr));

					break;
				case 3:
					clopediaStr = clopedia_title.getText().toString().trim();
					 startActivity(new Intent(getActivity(), ClopediaAnswerActivity.class).putExtra("clopediaStr", clopediaStr));

					break;
				case 4:
					clopediaStr = clopedia_title.getText().toString().trim();
					 startActivity(new Intent(getActivity(), ClopediaAnswerActivity.class).putExtra("clopediaStr", clopediaStr));

					break;
				// Position 5 and beyond land here and open no screen.
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.activity_healthcy_clopedia_fragment;
	}

	@Override
	public void onKeyEv(View v) {
	}
}
