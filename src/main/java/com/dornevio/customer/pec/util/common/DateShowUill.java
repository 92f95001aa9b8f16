package com.dornevio.customer.pec.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 列表中的时间显示: 今天显示时分, 昨天显示"昨天", 今年显示月日, 否则显示年月日
 */
public class DateShowUill {

	private DateShowUill() {

	}

	/**
	 * @param time yyyy-MM-dd HH:mm:ss; 无法解析时原样返回
	 */
	public static String getDateShow(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd").format(date);
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return new SimpleDateFormat("HH:mm").format(date);
		}
		if (days == 1) {
			return "昨天";
		}
		return new SimpleDateFormat("MM-dd").format(date);
	}
}
