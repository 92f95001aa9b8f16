/*
 * Shows a strip of seven day pages centered on the date passed in the launching intent, from three
 * days before it to three days after, with one ExerciseFragment per day stacked in a single
 * container. findViews reads the date and the user's height and weight, and collects the day
 * labels. getData fills in the labels, builds and adds the pages, and records them in slot order.
 * Only one page is visible at a time: each switch hides every page in a transaction and shows one,
 * while clickdate recolors the labels of the old and new slots. currentPage, a 1-based slot
 * number, keeps the highlighted label and the shown page in step.
 */
package com.dornevio.customer.pec.ui.activity.exercise;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.exercise.ExerciseFragment;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExerciseHisActivity extends BaseActivity {

	private ImageView btn_return;
	private ProgressBar pb_loading;
	private TextView txt_title;
	private TextView txt_right;
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor;
	private String uid;
	private String date;
	/**
	 * Three views per day slot, in slot order: top label, day number, then the marker shown under
	 * the selected slot. Slot n therefore owns indices (n-1)*3 to (n-1)*3+2.
	 */
	private List<TextView> texts;
	/**
	 * Pages for slots 1 to 7 at indices 0 to 6; empty until getData fills it.
	 */
	private List<ExerciseFragment> mTabFragment;
	private FragmentManager fragmentManager;
	/**
	 * Begun in findViews and committed once, at the end of getData, with all seven pages added.
	 */
	private FragmentTransaction fragmentTransaction;
	private ExerciseFragment ef1;
	private ExerciseFragment ef2;
	private ExerciseFragment ef3;
	private ExerciseFragment ef4;
	private ExerciseFragment ef5;
	private ExerciseFragment ef6;
	private ExerciseFragment ef7;
	private LinearLayout week1_ll;
	private TextView week1_top_tv;
	private TextView week1_bottom_tv;
	private TextView week1_bottom_iv;
	private LinearLayout week2_ll;
	private TextView week2_top_tv;
	private TextView week2_bottom_tv;
	private TextView week2_bottom_iv;
	private LinearLayout week3_ll;
	private TextView week3_top_tv;
	private TextView week3_bottom_tv;
	private TextView week3_bottom_iv;
	private LinearLayout week4_ll;
	private TextView week4_top_tv;
	private TextView week4_bottom_tv;
	private TextView week4_bottom_iv;
	private LinearLayout week5_ll;
	private TextView week5_top_tv;
	private TextView week5_bottom_tv;
	private TextView week5_bottom_iv;
	private LinearLayout week6_ll;
	private TextView week6_top_tv;
	private TextView week6_bottom_tv;
	private TextView week6_bottom_iv;
	private LinearLayout week7_ll;
	private TextView week7_top_tv;
	private TextView week7_bottom_tv;
	private TextView week7_bottom_iv;
	/**
	 * Whether slots 5 to 7 may be selected; getData clears a flag when that day is later than the
	 * current time. Slots 1 to 4 have no flag and are switched to on every click.
	 */
	private boolean week5_flag;
	private boolean week6_flag;
	private boolean week7_flag;
	/**
	 * 1-based slot of the visible page; 4 is the passed date, the middle of the strip.
	 */
	private int currentPage=4;
	/**
	 * Height and weight from the stored account, passed unchanged to every page; 0 when they can't
	 * be read.
	 */
	private int height;
	private int weight;
	private SimpleDateFormat sdf;

	
	@Override
	protected int loadView() {
		return R.layout.activity_exercise_his_main;
	}

	@Override
	protected void findViews() {
		// The yyyy-MM-dd date the strip is centered on; getData parses it with sdf.
		date=getIntent().getExtras().getString("exercise_token");
        texts=new ArrayList<TextView>();
        mTabFragment=new ArrayList<ExerciseFragment>();
    	btn_return=(ImageView)findViewById(R.id.btn_return);
        txt_title=(TextView)findViewById(R.id.txt_title);
		txt_right=(TextView)findViewById(R.id.txt_right);
		pb_loading=(ProgressBar)findViewById(R.id.pb_loading);
		txt_title.setText("活动监测");
		txt_right.setText("历史记录");
		// The history link is hidden here, although setListener still wires it to open
		// ExerciseHistoryActivity.
		txt_right.setVisibility(View.GONE);
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(getApplicationContext());
		uid = SettingUtils.getSharedPreferences(
				   getApplicationContext(), "userId", "");	
		Account account=AccountDBTask.getAccount(uid);
		// Any exception, including one from a missing account or a non-numeric value, sets both
		// values to 0 together.
		try {
			height=Integer.parseInt(account.getHeight());
			weight=Integer.parseInt(account.getWeight());
		} catch (Exception e) {
			height=0;
			weight=0;
		}
        // Used both to parse the passed date and to format each slot's date for its page.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    	// Each slot's views are added to texts right after they are found, keeping the top,
    	// bottom, marker order that clickdate indexes by.
    	week1_ll=(LinearLayout)findViewById(R.id.exercise_week1_ll);
        week1_top_tv=(TextView)findViewById(R.id.exercise_week1_top);
        week1_bottom_tv=(TextView)findViewById(R.id.exercise_week1_bottom);
        week1_bottom_iv=(TextView)findViewById(R.id.exercise_week1_bottom_iv);
        texts.add(week1_top_tv);
        texts.add(week1_bottom_tv);
        texts.add(week1_bottom_iv);
    	week2_ll=(LinearLayout)findViewById(R.id.exercise_week2_ll);
        week2_top_tv=(TextView)findViewById(R.id.exercise_week2_top);
        week2_bottom_tv=(TextView)findViewById(R.id.exercise_week2_bottom);
        week2_bottom_iv=(TextView)findViewById(R.id.exercise_week2_bottom_iv);
        texts.add(week2_top_tv);
        texts.add(week2_bottom_tv);
        texts.add(week2_bottom_iv);
    	week3_ll=(LinearLayout)findViewById(R.id.exercise_week3_ll);
        week3_top_tv=(TextView)findViewById(R.id.exercise_week3_top);
        week3_bottom_tv=(TextView)findViewById(R.id.exercise_week3_bottom);
        week3_bottom_iv=(TextView)findViewById(R.id.exercise_week3_bottom_iv);
        texts.add(week3_top_tv);
        texts.add(week3_bottom_tv);
        texts.add(week3_bottom_iv);
    	week4_ll=(LinearLayout)findViewById(R.id.exercise_week4_ll);
        week4_top_tv=(TextView)findViewById(R.id.exercise_week4_top);
        week4_bottom_tv=(TextView)findViewById(R.id.exercise_week4_bottom);
        week4_bottom_iv=(TextView)findViewById(R.id.exercise_week4_bottom_iv);
        texts.add(week4_top_tv);
        texts.add(week4_bottom_tv);
        texts.add(week4_bottom_iv);
    	week5_ll=(LinearLayout)findViewById(R.id.exercise_week5_ll);
        week5_top_tv=(TextView)findViewById(R.id.exercise_week5_top);
        week5_bottom_tv=(TextView)findViewById(R.id.exercise_week5_bottom);
        week5_bottom_iv=(TextView)findViewById(R.id.exercise_week5_bottom_iv);
        texts.add(week5_top_tv);
        texts.add(week5_bottom_tv);
        texts.add(week5_bottom_iv);
    	week6_ll=(LinearLayout)findViewById(R.id.exercise_week6_ll);
        week6_top_tv=(TextView)findViewById(R.id.exercise_week6_top);
        week6_bottom_tv=(TextView)findViewById(R.id.exercise_week6_bottom);
        week6_bottom_iv=(TextView)findViewById(R.id.exercise_week6_bottom_iv);
        texts.add(week6_top_tv);
        texts.add(week6_bottom_tv);
        texts.add(week6_bottom_iv);
    	week7_ll=(LinearLayout)findViewById(R.id.exercise_week7_ll);
        week7_top_tv=(TextView)findViewById(R.id.exercise_week7_top);
        week7_bottom_tv=(TextView)findViewById(R.id.exercise_week7_bottom);
        week7_bottom_iv=(TextView)findViewById(R.id.exercise_week7_bottom_iv);
        texts.add(week7_top_tv);
        texts.add(week7_bottom_tv);
        texts.add(week7_bottom_iv);
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
	}
	
	/**
	 * Moves the highlight from slot pre to slot current: the old slot's labels turn white and its
	 * marker is hidden, and the new slot's labels turn orange and its marker is shown. For current
	 * 5 it touches texts 12, 13 and 14. Both slots must be 1 to 7.
	 */
	private void clickdate(int pre,int current){
    	texts.get((pre-1)*3).setTextColor(getResources().getColor(R.color.white));
    	texts.get((pre-1)*3+1).setTextColor(getResources().getColor(R.color.white));
    	texts.get((pre-1)*3+2).setVisibility(View.INVISIBLE);
    	texts.get((current-1)*3).setTextColor(getResources().getColor(R.color.exercise_orange));
    	texts.get((current-1)*3+1).setTextColor(getResources().getColor(R.color.exercise_orange));
    	texts.get((current-1)*3+2).setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		MyOnClickListener myClick=new MyOnClickListener();
		week1_ll.setOnClickListener(myClick);
		week2_ll.setOnClickListener(myClick);
		week3_ll.setOnClickListener(myClick);
		week4_ll.setOnClickListener(myClick);
		week5_ll.setOnClickListener(myClick);
		week6_ll.setOnClickListener(myClick);
		week7_ll.setOnClickListener(myClick);
		btn_return.setOnClickListener(myClick);
		txt_right.setOnClickListener(myClick);
	}

	/**
	 * Shows the page of currentPage, which starts at slot 4, the passed date.
	 * mTabFragment is only filled in getData, so this relies on getData having run before the
	 * first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
		hideFragments(trans);
		trans.show(mTabFragment.get(currentPage-1)).commit();
	}
	/**
	 * Routes clicks on the seven day slots, the back button and the history link. The hides queued
	 * on trans are committed only when showFragment shows a page, so a click on the current slot
	 * or on a disabled day leaves the screen as it was.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
			hideFragments(trans);
	        switch(v.getId()){
	        case R.id.exercise_week1_ll:
	        	showFragment(trans, currentPage, 1);
	        	break;
	        case R.id.exercise_week2_ll:
	        	showFragment(trans, currentPage, 2);
        		break;
	        case R.id.exercise_week3_ll:
	        	showFragment(trans, currentPage, 3);
		        break;
	        case R.id.exercise_week4_ll:
	        	showFragment(trans, currentPage, 4);
		        break;
	        case R.id.exercise_week5_ll:
	        	// Slots 5 to 7 switch only when getData left their flag set, that is, when the day
	        	// is not after the current time.
	        	if(week5_flag)
	        		showFragment(trans, currentPage, 5);
		        break;
	        case R.id.exercise_week6_ll:
	        	if(week6_flag)
	        		showFragment(trans, currentPage, 6);
		        break;
	        case R.id.exercise_week7_ll:
	        	if(week7_flag)
	        		showFragment(trans, currentPage, 7);
		        break;
	        case R.id.btn_return:
	        	finish();
	        	break;
	        case R.id.txt_right:
	        	Intent intent=new Intent(getApplication(),ExerciseHistoryActivity.class);
	            startActivity(intent);
	        	break;
	        default:
	        	break;
	        }
        }
	}
	
	/**
	 * Switches from slot pre to slot pos and commits trans; when the two are equal nothing happens
	 * and trans is not committed. currentPage is updated even if the page at pos is null, so it
	 * still matches the highlighted label.
	 */
	private void showFragment(FragmentTransaction trans,int pre,int pos){
		if(pre!=pos){
    		clickdate(pre, pos);
			hideFragments(trans);
			ExerciseFragment ef= mTabFragment.get(pos-1);
			if (ef != null) {
				trans.show(ef).commit();
            }
			currentPage=pos;
		}		
	}
	
	/**
	 * Queues a hide for every non-null page; nothing is committed here.
	 */
	private void hideFragments(FragmentTransaction trans){
		for(ExerciseFragment ef:mTabFragment){
			if (ef != null) {
            	trans.hide(ef);
            }
		}
	}

	/**
	 * Walks the calendar from three days after the passed date back to three days before it,
	 * filling slots 7 down to 1 with a day number and weekday and creating one page per day. For a
	 * passed day 30 in a 31-day month, slot 7 shows 2, because Calendar.add rolls into the next
	 * month, and slot 1 shows 27.
	 */
	@Override
	protected void getData() {
		Calendar cal = Calendar.getInstance();
        try {
			cal.setTime(sdf.parse(date));
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
        // Reference point for greying, compared with its time of day. A parsed date sits at
        // midnight, so a slot falling on today is not after calnow and stays selectable.
        Calendar calnow=Calendar.getInstance();
        //由后往前循环，首先是从后往前第一天
        cal.add(Calendar.DAY_OF_MONTH, 3);
        int dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);
        week7_bottom_tv.setText(dayOfMonth+"");
        week7_top_tv.setText(day2Week(dayOfWeek));
        ef7=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
        // All three flags start true and are cleared below only for days later than calnow; slots
        // 4 and below are not checked.
        week7_flag=true;
        week6_flag=true;
        week5_flag=true;
        // days after now are greyed out and not selectable
        if(cal.after(calnow)){
        	week7_flag=false;
        	week7_bottom_tv.setTextColor(getResources().getColor(R.color.gray));
    		week7_top_tv.setTextColor(getResources().getColor(R.color.gray));
        }

		// Each step back one day repeats the same pattern for the next lower slot.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		 dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);//c前一天
	     dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);//前一天 
        week6_bottom_tv.setText(dayOfMonth+"");
        week6_top_tv.setText(day2Week(dayOfWeek));
        ef6=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
        if(cal.after(calnow)){
        	week6_flag=false;
        	week6_bottom_tv.setTextColor(getResources().getColor(R.color.gray));
    		week6_top_tv.setTextColor(getResources().getColor(R.color.gray));
		}
        
		cal.add(Calendar.DAY_OF_MONTH, -1);
		 dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);//c前一天
	     dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);//前一天 
        week5_bottom_tv.setText(dayOfMonth+"");
        week5_top_tv.setText(day2Week(dayOfWeek));
        ef5=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
        if(cal.after(calnow)){
        	week5_bottom_tv.setTextColor(getResources().getColor(R.color.gray));
    		week5_top_tv.setTextColor(getResources().getColor(R.color.gray));
    		week5_flag=false;
        }
        
		cal.add(Calendar.DAY_OF_MONTH, -1);
		 dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);//c前一天
	     dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);//前一天
        week4_bottom_tv.setText(dayOfMonth+"");
        week4_top_tv.setText(day2Week(dayOfWeek));
        ef4=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
        
		cal.add(Calendar.DAY_OF_MONTH, -1);
		 dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);//c前一天
	     dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);//前一天 
	    week3_bottom_tv.setText(dayOfMonth+"");
	    week3_top_tv.setText(day2Week(dayOfWeek));
	    ef3=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
	        
	    cal.add(Calendar.DAY_OF_MONTH, -1);
		 dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);//c前一天
	     dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);//前一天 
	    week2_bottom_tv.setText(dayOfMonth+"");
	    week2_top_tv.setText(day2Week(dayOfWeek));
	    ef2=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
	     
	    cal.add(Calendar.DAY_OF_MONTH, -1);
		 dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);//c前一天
	     dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);//前一天 
	    week1_bottom_tv.setText(dayOfMonth+"");
	    week1_top_tv.setText(day2Week(dayOfWeek));
	    ef1=ExerciseFragment.newInstance(sdf.format(cal.getTime()), height, weight, false);
        // The fragments are added in reverse slot order but all start hidden by onResume, so this
        // order does not decide which page is visible.
        // Pages that the manager restored on a recreation are removed first.
        Fragment old;
        // executePendingTransactions runs each removal at once; without it findFragmentById would
        // keep returning the same fragment and the loop would not end.
        while ((old = fragmentManager.findFragmentById(R.id.exercise_container)) != null) {
        	fragmentManager.beginTransaction().remove(old).commit();
        	fragmentManager.executePendingTransactions();
        }
        fragmentTransaction.add(R.id.exercise_container, ef7);
        fragmentTransaction.add(R.id.exercise_container, ef6);
        fragmentTransaction.add(R.id.exercise_container, ef5);
        fragmentTransaction.add(R.id.exercise_container, ef4);
        fragmentTransaction.add(R.id.exercise_container, ef3);
        fragmentTransaction.add(R.id.exercise_container, ef2);
        fragmentTransaction.add(R.id.exercise_container, ef1);
        fragmentTransaction.commit();
        // mTabFragment must hold ef1..ef7 in slot order, because showFragment looks a page up with
        // pos-1 and onResume uses currentPage-1.
        mTabFragment.add(ef1);
        mTabFragment.add(ef2);
        mTabFragment.add(ef3);
        mTabFragment.add(ef4);
        mTabFragment.add(ef5);
        mTabFragment.add(ef6);
        mTabFragment.add(ef7);
	}

	/**
	 * Empty; clicks on this screen go through MyOnClickListener instead.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to a short Chinese weekday
	 * label; any other value gives an empty string.
	 */
	private String day2Week(int dayOfWeek){
		String week="";
    	switch(dayOfWeek){
    	case 1://sun
    		week="周日";
    		break;
    	case 2://mon
    		week="周一";
    		break;
    	case 3:
    		week="周二";
    		break;
    	case 4:
    		week="周三";
    		break;
    	case 5:
    		week="周四";
    		break;
    	case 6:
    		week="周五";
    		break;
    	case 7:
    		week="周六";
    		break;
    	}
		return week;
	}

	/**
	 * Empty; this screen adds no key handling.
	 */
	@Override
	public void onKeyEv(View view) {

	}

}
