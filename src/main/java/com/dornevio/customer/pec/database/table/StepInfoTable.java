/*
 * String constants naming the step table's columns, which hold a per-user step count and exercise
 * target against a date.
 */
package com.dornevio.customer.pec.database.table;

public class StepInfoTable {
	 public static final String TABLE_NAME = "step_table";//表名
	  /** 记录表中的 id */
	 public static final String _ID = "_id";
	  /** 用户id*/
	 public static final String UID = "uid";
	 /** 步数 */
	 public static final String STEPCOUNT = "stepcount";
	 /** 运动目标*/
	 public static final String EXERCISE_AIM = "exercise_aim";
	  /** 日期*/
	 public static final String DATE = "date";
}
