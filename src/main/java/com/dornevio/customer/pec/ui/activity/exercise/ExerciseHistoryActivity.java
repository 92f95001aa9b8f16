/*
 * Shows exercise history for one of five periods (one week, one month, three, six or twelve
 * months), each held by its own list fragment in one shared container. findViews sets up the date
 * format, the fragment list and a transaction. getData then creates each fragment with a start
 * date counted back from today, adds it to the container, records it in mTabFragments, and finally
 * shows only the week fragment. Tapping the title row opens a drop-down popup whose entries
 * relabel the title and switch the visible fragment by hiding all recorded fragments and showing
 * one.
 */
package com.dornevio.customer.pec.ui.activity.exercise;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.exercise.ExerciseHistoryStickylistheaderFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExerciseHistoryActivity extends BaseActivity{

	private ImageView cancel;
	private TextView title;
	private ProgressBar loading;
	private LinearLayout title_ll;
	/**
	 * Formats start dates as year-month-day strings, which are passed to each fragment's
	 * newInstance.
	 */
	private SimpleDateFormat sdf;
	
	ExerciseHistoryStickylistheaderFragment ehfweek;
	ExerciseHistoryStickylistheaderFragment ehfmonth;
	ExerciseHistoryStickylistheaderFragment ehfthreemonth;
	ExerciseHistoryStickylistheaderFragment ehfsixmonth;
	ExerciseHistoryStickylistheaderFragment ehfyear;
	/**
	 * Opened in findViews and used by getData to add the fragments to the container.
	 */
	private FragmentTransaction transaction;
	/**
	 * Holds every fragment created in getData, in creation order; hideFragments walks it so that
	 * switching periods hides them all before one is shown.
	 */
	private List<ExerciseHistoryStickylistheaderFragment> mTabFragments;
	@Override
	protected void findViews() {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		mTabFragments = new ArrayList<ExerciseHistoryStickylistheaderFragment>();
		cancel = (ImageView) this.findViewById(R.id.exercise_history_cancel);
		title = (TextView) this.findViewById(R.id.exercise_history_title);
		loading = (ProgressBar) this.findViewById(R.id.exercise_history_loading);
		title_ll = (LinearLayout) this.findViewById(R.id.exercise_history_title_ll);
		transaction = getSupportFragmentManager().beginTransaction();
	}

	@Override
	protected void setListener() {
		cancel.setOnClickListener(this);
		title_ll.setOnClickListener(this);
	}

	@Override
	protected void getData() {

		if (ehfweek == null){
			Calendar cal = Calendar.getInstance();
			// Going back six days rather than seven makes the range cover seven days counting
			// today; on day 10 of a month, the start date is day 4.
			cal.add(Calendar.DATE,-6);
			ehfweek = ExerciseHistoryStickylistheaderFragment.newInstance(sdf.format(cal.getTime()));
			transaction.add(R.id.exercise_history_container, ehfweek).commit();
			mTabFragments.add(ehfweek);
		}
		if (ehfmonth == null){
			Calendar cal = Calendar.getInstance();
			// Calendar.add clamps the day to the target month's length, so going back one month
			// from day 31 into a 30-day month gives day 30.
			cal.add(Calendar.MONTH, -1);
			ehfmonth = ExerciseHistoryStickylistheaderFragment.newInstance(sdf.format(cal.getTime()));
			transaction.add(R.id.exercise_history_container, ehfmonth);
			mTabFragments.add(ehfmonth);
		}
		if (ehfthreemonth == null){
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -3);
			ehfthreemonth = ExerciseHistoryStickylistheaderFragment.newInstance(sdf.format(cal.getTime()));
			transaction.add(R.id.exercise_history_container, ehfthreemonth );
			mTabFragments.add(ehfthreemonth);
		}
		if (ehfsixmonth == null){
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -6);
			ehfsixmonth = ExerciseHistoryStickylistheaderFragment.newInstance(sdf.format(cal.getTime()));
			transaction.add(R.id.exercise_history_container, ehfsixmonth );
			mTabFragments.add(ehfsixmonth);
		}
		if (ehfyear == null){
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);
			ehfyear = ExerciseHistoryStickylistheaderFragment.newInstance(sdf.format(cal.getTime()));
			transaction.add(R.id.exercise_history_container, ehfyear );
			mTabFragments.add(ehfyear);
		}
		
		// The one-week history is shown first
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// A separate transaction hides every recorded fragment and then shows the week one, so
		// only it is visible at first.
		hideFragments(trans);
		trans.show(ehfweek).commit();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Queues a hide on the given transaction for each non-null fragment; the caller then shows the
	 * chosen fragment and commits.
	 */
	private void hideFragments(FragmentTransaction trans ){
		for (ExerciseHistoryStickylistheaderFragment  ehf : mTabFragments){
			if (ehf != null){
				trans.hide(ehf);
			}
		}
	}

	@Override
	protected int loadView() {
		return R.layout.activity_exercise_history;
	}

	private void showPopwindow(){
		View convertView = LayoutInflater.from(this).inflate(R.layout.exercise_history_drop_down,null);
		// The final true makes the popup focusable, so it takes focus while open.
		final PopupWindow popupWindow = new PopupWindow(convertView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		TextView aweek = (TextView) convertView.findViewById(R.id.exercise_drop_down_aweek_tv);
		// Each entry sets the title to its period, hides all fragments, shows the matching one in
		// a new transaction and dismisses the popup; the five listeners differ only in string and
		// fragment.
		aweek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExerciseHistoryActivity.this.title.setText(ExerciseHistoryActivity.this.getString(R.string.aweek));
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				hideFragments(trans);
				trans.show(ehfweek).commit();
				popupWindow.dismiss();
			}
		});
		TextView amonth = (TextView) convertView.findViewById(R.id.exercise_drop_down_amonth_tv);
		amonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExerciseHistoryActivity.this.title.setText(ExerciseHistoryActivity.this.getString(R.string.amonth));
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				hideFragments(trans);
				trans.show(ehfmonth).commit();
				popupWindow.dismiss();
			}
		});
		TextView threemonth = (TextView) convertView.findViewById(R.id.exercise_drop_down_threemonthes_tv);
		threemonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExerciseHistoryActivity.this.title.setText(ExerciseHistoryActivity.this.getString(R.string.threemonthes));
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				hideFragments(trans);
				trans.show(ehfthreemonth ).commit();
				popupWindow.dismiss();
			}
		});
		TextView sixmonth = (TextView) convertView.findViewById(R.id.exercise_drop_down_sixmonths_tv);
		sixmonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExerciseHistoryActivity.this.title.setText(ExerciseHistoryActivity.this.getString(R.string.sixmonths));
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				hideFragments(trans);
				trans.show(ehfsixmonth).commit();
				popupWindow.dismiss();
			}
		});
		TextView ayear = (TextView) convertView.findViewById(R.id.exercise_drop_down_ayear_tv);
		ayear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExerciseHistoryActivity.this.title.setText(ExerciseHistoryActivity.this.getString(R.string.ayear));
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				hideFragments(trans);
				trans.show(ehfyear).commit();
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Returning false passes every touch on to the popup's normal handling, including
		// dismissal on an outside touch.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// An empty background lets an outside touch dismiss the popup
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		// Anchors the popup just below the title text.
		popupWindow.showAsDropDown(title);
	}
	
	@Override
	public void onKeyEv(View v) {
		// A click on the cancel image closes the activity and a click on the title row opens the
		// period popup; any other id is ignored.
		switch (v.getId()) {
		case R.id.exercise_history_cancel:
			this.finish();
			break;
		case R.id.exercise_history_title_ll:
			showPopwindow();
			break;
		}
	}

}
