/*
 * String constants naming the description table and its columns, keyed by userId like the account
 * table; versionCode and departmentName share their values with AccountTable, so both tables use
 * identical column names.
 */
package com.dornevio.customer.pec.database.table;

public class DescTable {
	 public static final String TABLE_NAME = "desc_table";//表名
	  /** 记录表中的 id */
	 public static final String _ID = "_id";
	   /** 用户id */
	 public static final String USERID = "userId";
	 public static final String VERSIONCODE = "versionCode";
	 public static final String DEPARTMENTNAME = "departmentName";
	 public static final String HOSPITALINTRODUCED = "hospitalIntroduced";
	 public static final String SERVICEINTRODUCTION = "serviceIntroduction";
	 public static final String VERSIONUPLOGOIMGPATH = "versionUpLogoImgPath";
	 public static final String WELCOMEIMGPATH= "welcomeImgPath";
	 public static final String LOGOIMGPATH= "logoImgPath";
	
}
