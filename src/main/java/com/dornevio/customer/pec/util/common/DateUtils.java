package com.dornevio.customer.pec.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类:日期. 无法解析的日期: 数值结果为0, 字符串结果原样返回
 */
public class DateUtils {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {

	}

	private static Date parse(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Calendar calendar(String date, String pattern) {
		Date d = parse(date, pattern);
		if (d == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}

	/**
	 * 格式化毫秒时间
	 */
	public static String getDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 解析为毫秒时间
	 */
	public static long getDateForFormat(String date, String pattern) {
		Date d = parse(date, pattern);
		return d == null ? 0 : d.getTime();
	}

	/**
	 * 日期是当月第几天
	 */
	public static int getDayForFormat(String date, String pattern) {
		Calendar cal = calendar(date, pattern);
		return cal == null ? 0 : cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 时间的小时 (0-23)
	 */
	public static int getHourForFormat(String date, String pattern) {
		Calendar cal = calendar(date, pattern);
		return cal == null ? 0 : cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 日期所在月份的天数
	 */
	public static int getDayNum(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 本月加monthOffset个月: which为0时是该月第一天00:00:00, 为1时是该月最后一天23:59:59
	 */
	public static Date getDayOfMonth(int monthOffset, int which) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, monthOffset);
		if (which == 0) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		} else {
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
		}
		return cal.getTime();
	}

	/**
	 * 格式化日期, 如 "yyyy年MM月"
	 */
	public static String getMonthShow(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * MM-dd-yyyy 转为 yyyy-MM-dd
	 */
	public static String mdyToYMD(String date) {
		Date d = parse(date, "MM-dd-yyyy");
		return d == null ? date : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd
	 */
	public static String timeToYMD(String time) {
		Date d = parse(time, TIME);
		return d == null ? time : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为 HH:mm:ss
	 */
	public static String timeToHMS(String time) {
		Date d = parse(time, TIME);
		return d == null ? time : new SimpleDateFormat("HH:mm:ss").format(d);
	}
}
