/*
 * Shows a health log plan as a month calendar, with finished, unfinished and future days each
 * marked by their own drawable. findViews loads the blog summary held by the application, marks
 * today and then marks the days of the shown month. The left and right buttons change a month
 * offset, rebuild the calendar for that month and mark it again. Tapping a marked day broadcasts
 * it as a yyyy-MM-dd string on "change_date" and closes the screen. The three date lists are
 * filled by marking and read on selection.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.HealthBlog;
import com.dornevio.customer.pec.bean.HealthBlogSum;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.robotocalendar.RobotoCalendarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class RobotoCalendarsActivity extends BaseActivity implements RobotoCalendarView.RobotoCalendarListener {
    private static  final  String TAG="RobotoCalendarsActivity";
	private Calendar currentCalendar;
	private RobotoCalendarView robotoCalendarView;
	private ImageView btn_return;
	private TextView txt_title;
	private HealthBlogSum blogSum;
	/**
	 * finishes gets blogs with state 4 and noFinishes those with state 1. futures gets each day
	 * from tomorrow to the plan end, plus today if today is unfinished. All three hold yyyy-MM-dd
	 * strings.
	 */
	List<String> finishes=new ArrayList<String>();
	List<String> noFinishes=new ArrayList<String>();
	List<String> futures=new ArrayList<String>();
	/**
	 * The same pattern is used to parse the summary dates and to build list keys, so selected
	 * dates match list entries by plain string equality.
	 */
	DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Offset in months from the real current month: 0 is this month and -1 the previous one.
	 */
	private int currentMonthIndex;
	int currentMonth=0;
	private Date data;
	@Override
	protected void findViews() {
		blogSum=MyApplication.getInstance().getBlog(); 
		// A summary with isExistHealthBlog equal to 2 shows a message and calls finish, but the
		// view setup below still runs.
		if(blogSum!=null && blogSum.getIsExistHealthBlog()==2){
			showInfo("您的健康日志还没有生成或已经结束");
			finish();
		}
			btn_return = (ImageView)findViewById(R.id.btn_return);
			txt_title = (TextView)findViewById(R.id.txt_title);
			txt_title.setText("饮食日志");
			robotoCalendarView = (RobotoCalendarView) findViewById(R.id.robotoCalendarPicker);
			currentMonthIndex = 0;
			  Calendar cal = Calendar.getInstance();  
              currentMonth = cal.get(Calendar.MONTH)+1;
              LogUtil.e("currentMonth", "当前月份："+currentMonth);
			currentCalendar = Calendar.getInstance(Locale.getDefault());
			// The opening moment is kept so updateCalendar can mark today again when the offset
			// returns to 0.
			data=currentCalendar.getTime();
            
			//标记当天
			robotoCalendarView.markDayAsCurrentDay(data);
        try {
			// Any parse exception from marking closes the screen with an error message.
			markSomeRandomDaysInCalendar();
		} catch (Exception e) {
			finish();
			showInfo("程序出现未知异常，请重试");
			e.printStackTrace();
		}

	}
	//标记当前月份中已完成、未完成和将来的日期
	private void markSomeRandomDaysInCalendar() throws Exception {
		if(blogSum!=null && !TextUtils.isEmpty(blogSum.getCurrentHealthPlanEndTime())){
		String endDateStr=blogSum.getCurrentHealthPlanEndTime();
		Date tomorrowDate=getTomorrowDate();
		Date endDate=format.parse(endDateStr);
		// findDates returns null when tomorrow is after the plan end, so nothing is added then. A
		// plan ending two days after tomorrow adds three futures.
		List<Date> dates=findDates(tomorrowDate, endDate);
		if(dates!=null && dates.size()>0){
			for (Date d : dates) {
				LogUtil.e(TAG, "future:"+format.format(d));
				futures.add(format.format(d));
			}
		}
		for (HealthBlog blog : blogSum.getHealthBlogList()) {
			if(blog.getState()==1){
				noFinishes.add(blog.getTime());
			}
			if(blog.getState()==4){
				finishes.add(blog.getTime());
			}
		}
		//今天未完成时按将来的日期标记
		if(noFinishes.contains(format.format(new Date()))){
			futures.add(format.format(new Date()));
		}
                try {
                	Calendar c;
                	// shown is the real month moved by currentMonthIndex. Only dates with its year
                	// and month are marked, because the view shows one month at a time.
                	Calendar shown = Calendar.getInstance();
                	shown.add(Calendar.MONTH, currentMonthIndex);
    				for(int i=0;i<finishes.size();i++){
    					c = Calendar.getInstance();
                        c.setTime(format.parse(finishes.get(i)));
        			    LogUtil.e("ceshi", "time:"+format.parse(finishes.get(i)));
        			    LogUtil.e("ceshi", "month:"+(c.get(Calendar.MONTH)+1));
        			     // Compares year and month against the month that is shown.
        			     if(c.get(Calendar.YEAR)==shown.get(Calendar.YEAR) && c.get(Calendar.MONTH)==shown.get(Calendar.MONTH)){
        			    	 robotoCalendarView.markDayWithStyle(R.drawable.finish,c.getTime());
        			     }
    		
    				}
    				
    				for(int i=0;i<noFinishes.size();i++){
    					c = Calendar.getInstance();
                        c.setTime(format.parse(noFinishes.get(i)));
        			     if(c.get(Calendar.YEAR)==shown.get(Calendar.YEAR) && c.get(Calendar.MONTH)==shown.get(Calendar.MONTH)){
        			    	 robotoCalendarView.markDayWithStyle(R.drawable.nofinish,c.getTime());
        			     }
    				}
    				for(int i=0;i<futures.size();i++){
    					c = Calendar.getInstance();
                        c.setTime(format.parse(futures.get(i)));
        			     if(c.get(Calendar.YEAR)==shown.get(Calendar.YEAR) && c.get(Calendar.MONTH)==shown.get(Calendar.MONTH)){
        			    	 robotoCalendarView.markDayWithStyle(R.drawable.today,c.getTime());
        			     }
    				}
                } catch (Exception e) {
                	// A parse failure here is only printed, and marks already applied stay.
                	e.printStackTrace();
                }
    		
		}
	}
	@Override
	public void onDateSelected(Date date) {
		
		String selectedDate=format.format(date);
		// Taps on days in none of the lists are ignored.
		if(finishes.contains(selectedDate)|noFinishes.contains(selectedDate)|futures.contains(selectedDate)){
			robotoCalendarView.markDayAsSelectedDay(date);
			Intent i=new Intent("change_date");
			i.putExtra("date", selectedDate);
			sendBroadcast(i);
			finish();
		}
	}

	@Override
	public void onRightButtonClick() {
		// The right button moves one month forward and the left button one month back.
		currentMonthIndex++;
		// Marking finds the shown month from currentMonthIndex; currentMonth is only logged.
		currentMonth=currentMonth+1;
		LogUtil.e("currentMonthIndex", "currentMonthIndex="+currentMonthIndex);
		updateCalendar();

	}

	@Override
	public void onLeftButtonClick() {
		currentMonthIndex--;
		currentMonth=currentMonth-1;
		LogUtil.e("currentMonthIndex", "currentMonthIndex="+currentMonthIndex);
		updateCalendar();

	}

	private void updateCalendar() {
		// A fresh instance plus the offset always gives the real month plus currentMonthIndex,
		// whatever month was shown before.
		currentCalendar = Calendar.getInstance(Locale.getDefault());
        LogUtil.e("currentMonthIndex", "更改currentMonthIndex:"+currentMonthIndex);
		currentCalendar.add(Calendar.MONTH, currentMonthIndex);
		robotoCalendarView.initializeCalendar(currentCalendar);
        try {
			markSomeRandomDaysInCalendar();
			// The current-day mark applies only at offset 0, since data falls in the real current
			// month.
			if(currentMonthIndex==0){
				robotoCalendarView.markDayAsCurrentDay(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	
	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		robotoCalendarView.setRobotoCalendarListener(this);
	}
	
	@Override
	protected void getData() {
		
		
	}

	@Override
	protected int loadView() {		
		return R.layout.activity_roboto_calendars;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;

		default:
			break;
		}
		
		
	}

	
	/**
	 * Returns each day from dBegin through dEnd inclusive, keeping dBegin's time of day. With
	 * begin D and end D+2 it adds D, D+1 and D+2, then stops because D+2 is not after itself.
	 * Begin equal to end gives one element.
	 */
	public static List<Date> findDates(Date dBegin, Date dEnd) {
		List<Date> lDate = new ArrayList<Date>();
		if(dBegin.after(dEnd)){
			lDate=null;
		}else{
		lDate.add(dBegin);
		Calendar calBegin = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calBegin.setTime(dBegin);
		Calendar calEnd = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calEnd.setTime(dEnd);
		// 测试此日期是否在指定日期之后
		while (calEnd.getTime().after(calBegin.getTime())) {
			// 根据日历的规则，为给定的日历字段添加或减去指定的时间量
			calBegin.add(Calendar.DATE, 1);
			lDate.add(calBegin.getTime());
		}
		}
		return lDate;
	}
	/*
	 * 
	 * 获取下一天日期
	 */
	private   Date getTomorrowDate() {
		Date date=new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date); 
		//把日期往后增加一天.整数  往后推,负数往前移动 
		calendar.add(Calendar.DATE,1); 
		date=calendar.getTime();   //这个时间就是日期往后推一天的结果 
		try {
			// Formatting and parsing again drops the time, so the result is tomorrow at midnight
			// and findDates steps land on a parsed end date. If parsing fails, the current moment
			// is used instead.
			date=format.parse(format.format(date));
		} catch (ParseException e) {
			date=new Date();
		} 		
		return date;

	}
}
